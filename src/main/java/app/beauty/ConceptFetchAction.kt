/*
 * When invoked with an Int result, it runs exactly one follow-up step after caching categories.
 * fetchConceptInfo wins over fetchBrand, and it receives needBrand, so the brand step is still
 * requested through it. A null onDone means nothing runs when neither flag is set.
 */
package app.beauty

import com.elmera.trycore.ShiShiSdk

/**
 * 先调用 cacheCategories，再按标志拉取 ConceptInfo 或 Brand；
 * 两者都不需要时直接执行回调。
 */
class ConceptFetchAction(
    private val needConceptInfo: Boolean,
    private val needBrand: Boolean,
    private val onDone: (() -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        ShiShiSdk.cacheCategories()
        if (needConceptInfo) {
            ShiShiSdk.fetchConceptInfo(needBrand, onDone)
        } else if (needBrand) {
            ShiShiSdk.fetchBrand(onDone)
        } else {
            onDone?.invoke()
        }
    }
}
