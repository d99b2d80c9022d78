/*
 * Receives the look tag whose filter chip was tapped.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import com.tallavia.makeupwizard.data.domain.LookTag

interface LookFilterSelectedListener {
    fun onLookFilterSelected(lookFilter: LookTag)
}
