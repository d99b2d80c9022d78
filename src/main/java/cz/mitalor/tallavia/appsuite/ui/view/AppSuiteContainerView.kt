package cz.mitalor.tallavia.appsuite.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.mitalor.oriflameappsuite.R

/**
 * Container for the AppSuite items.
 */
class AppSuiteContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        layoutManager = LinearLayoutManager(context)
        // The colour resource is loaded as a drawable and set as the list background.
        background = ContextCompat.getDrawable(context, R.color.recycler_view_divider)
        addItemDecoration(createDividerItemDecorator())
        // Both decorations use the same divider drawable. The start offset is skipped when that
        // drawable is missing.
        createStartOffsetItemDecorator()?.let { addItemDecoration(it) }
    }

    /**
     * Creates divider decoration which decorates every item with the R.drawable.recyclerview_app_item_divider drawable.
     * In R.drawable.recyclerview_app_item_divider we decide the color of the divider and the size.
     */
    private fun createDividerItemDecorator(): DividerItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // If the drawable is missing, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.recyclerview_app_item_divider)?.let { setDrawable(it) }
        }
    }

    /**
     * Creates additional [StartOffsetItemDecoration] with the R.drawable.recyclerview_app_item_divider drawable,
     * or null when the drawable is not available.
     */
    private fun createStartOffsetItemDecorator(): StartOffsetItemDecoration? {
        // Null means no start-offset decoration is added; this is not an error.
        return ContextCompat.getDrawable(context, R.drawable.recyclerview_app_item_divider)?.let { StartOffsetItemDecoration(it) }
    }
}
