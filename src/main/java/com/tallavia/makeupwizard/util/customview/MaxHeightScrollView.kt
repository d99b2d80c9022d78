/*
 * Caps a ScrollView's measured height at app:maxHeight, read once from the layout attributes.
 * Without the attribute the value is 0, and measuring is left unchanged.
 */
package com.tallavia.makeupwizard.util.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.tallavia.makeupwizard.R

/**
 * A scroll view that grows with its content up to the height given by app:maxHeight.
 */
class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    private val maxHeight: Int

    init {
        val values = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        maxHeight = values.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0)
        // The TypedArray must be recycled once read.
        values.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST lets shorter content keep its own height. With maxHeight 300px, 100px of content
        // measures 100, and 500px measures 300 and scrolls. The parent's height limit is replaced
        // by this one.
        val heightSpec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
