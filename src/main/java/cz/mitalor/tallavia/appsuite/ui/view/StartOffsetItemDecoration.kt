package cz.mitalor.tallavia.appsuite.ui.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Makes room for the divider above the first item and draws it there, so the list also starts
 * with a divider.
 */
class StartOffsetItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = divider.intrinsicHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0) ?: return
        if (parent.getChildAdapterPosition(first) != 0) return
        divider.setBounds(parent.paddingLeft, first.top - divider.intrinsicHeight, parent.width - parent.paddingRight, first.top)
        divider.draw(c)
    }
}
