/*
 * Tells DiffUtil how two snapshots of app items relate. Rows with the same package name count as
 * one item. A row counts as unchanged only when the whole items are equal.
 */
package cz.mitalor.tallavia.appsuite.ui.adapter

import androidx.recyclerview.widget.DiffUtil

import cz.mitalor.tallavia.appsuite.data.model.AppSuiteListItem

class AppItemDiffUtilCallback(
    private val oldAppItems: List<AppSuiteListItem>,
    private val newAppItems: List<AppSuiteListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldAppItems.size

    override fun getNewListSize(): Int = newAppItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Because the package name is the identity key, a changed name, icon or label updates the
        // row in place rather than removing it and inserting a new one.
        return oldAppItems[oldItemPosition].packageName == newAppItems[newItemPosition].packageName
    }

    /**
     * Compares whole contents of item based on equals methods.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldAppItems[oldItemPosition] == newAppItems[newItemPosition]
    }
}
