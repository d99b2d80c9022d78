package cz.mitalor.tallavia.appsuite.ui.view

import android.view.View

/**
 *  Extension function to show or hide view with ease
 *
 *  @param visible Flag if view should be visible or gone
 */
fun View.setVisibleOrGone(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}
