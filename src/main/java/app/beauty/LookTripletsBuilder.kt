/*
 * Builds (look, product item, concept) triples from the holder's looks, not from the incoming
 * list. It then hands them to the holder's callback with refresh OR keep as the flag.
 */
package app.beauty

import com.elmera.trycore.ProductItemConceptsCallback
import com.elmera.trycore.ShiShiSdk
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroupOfLook

/**
 * 组装 Look + 其首个试用条目对应的 ProductItem + Concept 的三元组，
 * 找不到 ProductItem 或 Concept 的 Look 会被跳过。
 */

class LookTripletsBuilder(
    private val lookHolder: ProductItemConceptsCallback,
    private val refresh: Boolean,
) : (List<*>, Boolean) -> Unit {

    override fun invoke(data: List<*>, keep: Boolean) {

        val out = mutableListOf<Triple<TryOnGroupOfLook, ProductItem, Concept>>()
        for (look in lookHolder.looks) {

            // Each look must have a non-null first try-on item; an empty list or a null first
            // entry throws instead of being skipped.
            val productId = look.tryon_items[0]!!.product_item_id
            val item = ShiShiSdk.loadProductItem(productId) ?: continue
            val concept = ShiShiSdk.loadConcept(item.concept_id) ?: continue

            out += Triple(look, item, concept)

        }
        lookHolder.callback(out, if (refresh || keep) true else false)
    }
}
