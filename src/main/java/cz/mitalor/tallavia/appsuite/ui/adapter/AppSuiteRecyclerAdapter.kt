/*
 * Shows app entries in a RecyclerView and observes LiveData updates that carry the apps plus
 * shared labels. onChanged turns each update into flat list items, and setData diffs the old list
 * against the new one so only changed positions are notified. Each view holder binds the icon, the
 * title and the button texts, picks the visible button from isInstalled, and reports clicks with
 * the item's package name. Clicks pass through a wrapper that reads the adapter's clickListener at
 * click time.
 */
package cz.mitalor.tallavia.appsuite.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import cz.mitalor.tallavia.appsuite.data.model.AppItemsAndLabels
import cz.mitalor.tallavia.appsuite.data.model.AppSuiteListItem
import cz.mitalor.tallavia.appsuite.ui.ext.toVisibleOrGone
import cz.mitalor.tallavia.appsuite.ui.ext.toVisibleOrInvisible
import cz.mitalor.tallavia.appsuite.ui.listener.AppSuiteClickListener
import cz.mitalor.oriflameappsuite.R

class AppSuiteRecyclerAdapter(
    var clickListener: AppSuiteClickListener
) : RecyclerView.Adapter<AppSuiteRecyclerAdapter.AppViewHolder>(), Observer<AppItemsAndLabels> {

    /**
     * Current snapshot shown by the adapter. It is replaced only in setData, after the diff
     * against the previous value has been computed.
     */
    private var data: List<AppSuiteListItem> = emptyList()

    class AppViewHolder(rootView: View, private val clickListener: AppSuiteClickListener) : RecyclerView.ViewHolder(rootView) {
        // The views are nullable and every use goes through ?., so a layout that lacks one of
        // these ids still binds the rest.
        private val icon: ImageView? = rootView.findViewById(R.id.iw_app_icon)
        private val title: TextView? = rootView.findViewById(R.id.tw_app_title)
        private val downloadButton: Button? = rootView.findViewById(R.id.btn_app_bottom_download)
        private val openButton: Button? = rootView.findViewById(R.id.btn_app_bottom_open)
        private val shareButton: Button? = rootView.findViewById(R.id.btn_app_share)

        fun setData(appItem: AppSuiteListItem) {
            icon?.let { Picasso.get().load(appItem.imageUrl).into(icon) }
            title?.let { it.text = appItem.name }
            downloadButton?.let { it.text = appItem.download }
            openButton?.let { it.text = appItem.open }

            // Comparing with false and with true separately handles a value that is neither. With
            // false, download is VISIBLE and open is INVISIBLE. With true, download is GONE and
            // open is VISIBLE. With null, download is GONE and open is INVISIBLE.
            downloadButton?.let { it.visibility = (appItem.isInstalled == false).toVisibleOrGone() }
            openButton?.let { it.visibility = (appItem.isInstalled == true).toVisibleOrInvisible() }

            // Listeners are set again on every bind because a recycled holder may now show another
            // item. Each lambda captures this item's package name.
            setClickListeners(appItem.packageName, clickListener)
        }

        private fun setClickListeners(packageName: String, clickListener: AppSuiteClickListener) {
            downloadButton?.setOnClickListener { clickListener.onDownloadButtonClicked(packageName) }
            openButton?.setOnClickListener { clickListener.onOpenButtonClicked(packageName) }
            shareButton?.setOnClickListener { clickListener.onShareButtonClicked(packageName) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.recyclerview_app_item, parent, false)
        // The wrapper looks up the adapter's clickListener property on each click, so assigning a
        // new listener later also redirects clicks from holders that already exist.
        val clickListener = object : AppSuiteClickListener {
            override fun onDownloadButtonClicked(packageId: String) {
                this@AppSuiteRecyclerAdapter.clickListener.onDownloadButtonClicked(packageId)
            }

            override fun onOpenButtonClicked(packageId: String) {
                this@AppSuiteRecyclerAdapter.clickListener.onOpenButtonClicked(packageId)
            }

            override fun onShareButtonClicked(packageId: String) {
                this@AppSuiteRecyclerAdapter.clickListener.onShareButtonClicked(packageId)
            }
        }
        return AppViewHolder(itemView, clickListener)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        // getOrNull leaves the holder unbound for an out-of-range position instead of throwing.
        data.getOrNull(position)?.let { holder.setData(it) }
    }

    override fun onChanged(newData: AppItemsAndLabels?) {
        newData?.let {
            // The download and open labels are copied into every item. A label change therefore
            // makes every item unequal, and every row is rebound.
            val appSuiteListItems = newData.apps.map {
                AppSuiteListItem(
                    packageName = it.packageName,
                    isInstalled = it.isInstalled,
                    imageUrl = it.imageUrl,
                    name = it.name,

                    download = newData.labels.download,
                    open = newData.labels.open
                )
            }

            setData(appSuiteListItems)
        }
    }

    private fun setData(newData: List<AppSuiteListItem>) {
        // The diff must be computed against the old list before data is replaced. Data must be
        // assigned before dispatchUpdatesTo, because the notify calls it triggers make
        // RecyclerView read getItemCount and onBindViewHolder from the new list.
        val result = DiffUtil.calculateDiff(AppItemDiffUtilCallback(this.data, newData))
        this.data = newData
        result.dispatchUpdatesTo(this)
    }
}
