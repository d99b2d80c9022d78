/*
 * Shows the AppSuite list together with a text label that appears only when there are no apps. As
 * an Observer of AppItemsAndLabels, each update is passed to the adapter, and the label takes its
 * text and visibility from the same data. The click listener starts as
 * DefaultAppSuiteClickListener, and assigning a new one also pushes it into the adapter.
 */
package cz.mitalor.tallavia.appsuite.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels
import cz.mitalor.tallavia.appsuite.ui.adapter.AppSuiteRecyclerAdapter
import cz.mitalor.tallavia.appsuite.ui.listener.AppSuiteClickListener
import cz.mitalor.tallavia.appsuite.ui.listener.DefaultAppSuiteClickListener
import cz.mitalor.oriflameappsuite.R

/**
 * Wrapper around the [AppSuiteContainerView] which shows label, when no items are present.
 */
class AppSuiteContainerWithEmptyItemsLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                     defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), Observer<AppItemsAndLabels> {

    /**
     * With attachToRoot set to true, the inflated children are added to this layout and inflate
     * returns this layout itself.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.app_suite_view_with_empty_label, this, true)
    private val textView by lazy { view.findViewById<TextView>(R.id.tv_no_items) }
    private val appSuite by lazy { view.findViewById<AppSuiteContainerView>(R.id.rw_app_suite_container) }
    var clickListener: AppSuiteClickListener = DefaultAppSuiteClickListener(context)
        set(value) {
            field = value
            adapter.clickListener = value
        }
    /**
     * The adapter is created on first access and takes whatever clickListener holds at that
     * moment; later changes reach it only through the setter.
     */
    private val adapter by lazy { AppSuiteRecyclerAdapter(clickListener) }

    init {
        // Reading adapter here creates it. This happens after clickListener has been initialized,
        // because that property is declared above this block.
        appSuite.setAdapter(adapter)
    }

    override fun onChanged(newData: AppItemsAndLabels?) {
        adapter.onChanged(newData)
        // If newData or its labels is null, the text is set to null and the label is cleared.
        textView.text = newData?.labels?.noApplications
        // The label is visible when apps is null or empty, which includes newData itself being
        // null.
        textView.setVisibleOrGone(newData?.apps.isNullOrEmpty())
    }
}
