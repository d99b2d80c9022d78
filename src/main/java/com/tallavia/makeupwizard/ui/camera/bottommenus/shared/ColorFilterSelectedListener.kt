/*
 * Declares the callback ColorFilterAdapter uses to report the tapped filter tag.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.shared

import com.tallavia.makeupwizard.data.domain.ColorTag

interface ColorFilterSelectedListener {
    fun onColorFilterSelected(colorFilter: ColorTag)
}
