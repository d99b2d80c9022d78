package com.tallavia.makeupwizard.util

import android.content.res.Resources

/**
 * Density-independent pixels to pixels, with the display metrics of the system.
 */
val Int.dp: Int
    @JvmName("toPx") get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.getDp(): Int = dp

@JvmName("dpToPx")
fun getDp(value: Int): Int = value.dp
