/*
 * Like ORButton, but a MaterialButton: init runs after the superclass reads the XML, so a bold
 * text style gets the bold face.
 */
package com.tallavia.makeupwizard.util.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * A material button in the app's font.
 */
class ORMaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {
    init {
        applyBrandFont()
    }
}
