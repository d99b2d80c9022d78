package com.tallavia.makeupwizard.util.customview

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.tallavia.makeupwizard.R

/**
 * The app's font in the weight the view's text style asks for: bold for bold, regular otherwise.
 */
internal fun TextView.applyBrandFont() {
    val bold = typeface?.style == Typeface.BOLD
    typeface = ResourcesCompat.getFont(context, if (bold) R.font.oriflamesans_bold else R.font.oriflamesans_regular)
}
