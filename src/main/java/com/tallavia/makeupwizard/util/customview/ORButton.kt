/*
 * Sets its typeface in init, after the superclass has applied the XML attributes, so
 * applyBrandFont sees the requested text style.
 */
package com.tallavia.makeupwizard.util.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button in the app's font.
 */
class ORButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    init {
        applyBrandFont()
    }
}
