/*
 * Receives a tapped look row and its index among the looks.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import com.tallavia.makeupwizard.data.domain.LookListItem

interface ItemSelectedListener {
    fun onLookItemSelected(lookListItem: LookListItem, position: Int)
}
