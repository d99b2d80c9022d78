/*
 * Converts a Boolean into a View visibility constant, differing only in whether false becomes GONE
 * or INVISIBLE.
 */
package cz.mitalor.tallavia.appsuite.ui.ext

import android.view.View

fun Boolean.toVisibleOrGone(): Int {
    return if (this) View.VISIBLE else View.GONE
}

fun Boolean.toVisibleOrInvisible(): Int {
    return if (this) View.VISIBLE else View.INVISIBLE
}
