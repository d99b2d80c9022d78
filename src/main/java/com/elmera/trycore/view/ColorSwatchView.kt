/*
 * Shows up to five try-on item swatches in a fixed layout that this RelativeLayout inflates into
 * itself. Every constructor funnels into init, which attaches the layout's children, so the image
 * slots looked up by id exist from construction on. setTryOnItems picks which slots to use from
 * the list size and hands each to bindSwatch. bindSwatch either hides a slot or asks ShiShiSdk to
 * load the item's swatch into it with a width and height value.
 */
package com.elmera.trycore.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.elmera.trycore.R
import com.elmera.trycore.ShiShiSdk
import com.elmera.trycore.model.TryOnItem

class ColorSwatchView : RelativeLayout {

    /**
     * Code-only construction passes no attributes; all three paths inflate the same content.
     */
    constructor (context: Context) : super(context) {
        init(null, 0, 0)
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0, 0)
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr, 0)
    }

    /**
     * A null item hides the slot with INVISIBLE, which keeps its layout space; otherwise the image
     * request is issued before the slot is made visible, and width and height go to
     * ShiShiSdk.getSwatchImage unchanged.
     */
    fun bindSwatch(view: ImageView, tryOnItem: TryOnItem?, width: Float, height: Float) {
        if (tryOnItem == null) view.visibility = INVISIBLE
        else {
            ShiShiSdk.getSwatchImage(tryOnItem, view, width, height)
            view.visibility = VISIBLE
        }
    }

    // Hides every slot, then fills the slot layout matching the item count (1 to 5).
    fun setTryOnItems(items: List<TryOnItem>?) {
        // Because every slot is cleared first, a call with four items followed by one with two
        // leaves colorView1 to colorView4 hidden and shows only colorView12 and colorView34.
        findViewById<ImageView>(R.id.colorView1).visibility = INVISIBLE
        findViewById<ImageView>(R.id.colorView2).visibility = INVISIBLE
        findViewById<ImageView>(R.id.colorView3).visibility = INVISIBLE
        findViewById<ImageView>(R.id.colorView4).visibility = INVISIBLE
        findViewById<ImageView>(R.id.colorView12).visibility = INVISIBLE
        findViewById<ImageView>(R.id.colorView34).visibility = INVISIBLE
        findViewById<ImageView>(R.id.colorView1234).visibility = INVISIBLE
        findViewById<ImageView>(R.id.colorView5).visibility = INVISIBLE
        // A null list, an empty list or one with more than five items matches no branch, so every
        // slot stays hidden.
        if (items != null) {
            when {
                items.size == 1 -> {
                    bindSwatch(findViewById(R.id.colorView1234), items[0], 1f, 1f)
                }
                items.size == 2 -> {
                    bindSwatch(findViewById(R.id.colorView12), items[0], 0.5f, 1f)
                    bindSwatch(findViewById(R.id.colorView34), items[1], 0.5f, 1f)
                }
                // The first item takes colorView12 at 0.5 by 1, and the other two take colorView3
                // and colorView4 at 0.5 by 0.5.
                items.size == 3 -> {
                    bindSwatch(findViewById(R.id.colorView12), items[0], 0.5f, 1f)
                    bindSwatch(findViewById(R.id.colorView3), items[1], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView4), items[2], 0.5f, 0.5f)
                }
                items.size == 4 -> {
                    bindSwatch(findViewById(R.id.colorView1), items[0], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView2), items[1], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView3), items[2], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView4), items[3], 0.5f, 0.5f)
                }
                // Reuses the four-item slots and adds colorView5, all at 0.5 by 0.5.
                items.size == 5 -> {
                    bindSwatch(findViewById(R.id.colorView1), items[0], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView2), items[1], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView3), items[2], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView4), items[3], 0.5f, 0.5f)
                    bindSwatch(findViewById(R.id.colorView5), items[4], 0.5f, 0.5f)
                }
            }
        }
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, and the
     * findViewById calls in setTryOnItems rely on those children.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int, theme: Int) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.swatch_content_view, this, true)
    }
}
