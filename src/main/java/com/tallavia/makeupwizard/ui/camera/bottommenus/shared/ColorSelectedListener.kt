/*
 * Declares the callback ColorAdapter uses to report a tapped color or clear entry.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.shared

import com.tallavia.makeupwizard.data.domain.ColorListItem

interface ColorSelectedListener {
    fun onColorItemSelected(colorListItem: ColorListItem)
}
