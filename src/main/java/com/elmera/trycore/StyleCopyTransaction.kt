/*
 * Realm transaction that appends each style the category returns for the group's try-on items to
 * the group's styles. An empty result leaves the styles unchanged.
 */
package com.elmera.trycore

import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.TryOnGroup

import io.realm.Realm

class StyleCopyTransaction(
    val category: ProductCategory,
    val group: TryOnGroup,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val styles = category.getStyles(group.tryOnItems)
        if (styles.size > 0) {
            styles.forEach(group.styles::add)
        }
    }
}
