/*
 * Declares the callback StyleAdapter uses to report a tapped style and its position.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.shared

import com.elmera.trycore.model.MakeupStyle

interface StyleSelectedListener {
    fun onStyleSelected(makeupStyle: MakeupStyle, position: Int)
}
