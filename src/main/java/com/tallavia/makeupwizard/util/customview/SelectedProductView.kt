/*
 * Builds a horizontal row in code with a fixed-size image on the left and one text view taking the
 * rest of the width; setProduct fills both from a single product and can be called again to
 * replace them.
 */
package com.tallavia.makeupwizard.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.util.dp
import com.tallavia.makeupwizard.util.imageloader.GlideImageLoader

/**
 * The product that was last applied on the camera screen: its image, and its brand, name and shade.
 */
class SelectedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val imageView = ImageView(context)
    private val textView = ORTextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.color.text_box_text_on_dark)
        // The image keeps a fixed square size, so only the text's width changes with the row's
        // width.
        addView(imageView, LayoutParams(48.dp, 48.dp))
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_box_text))
        // Width 0 with weight 1 gives the text all the width left after the image.
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setProduct(product: Product, imageLoader: GlideImageLoader) {
        // The loader comes from the caller on each call; the view does not keep it.
        imageLoader.loadImageFromUrl(imageView, product.image_url)
        // The text has two lines: brand and name on the first, the shade name on the second.
        textView.text = "${product.brand} ${product.name}\n${product.colorName}"
    }
}
