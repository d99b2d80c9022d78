/*
 * Runs when invoked with an Int result; needBrand, fixed at construction, decides whether onDone
 * goes to fetchBrand or is called directly, and a null onDone is skipped.
 */
package app.beauty

import com.elmera.trycore.ShiShiSdk

/**
 * 先调用 cacheConceptInfos，再根据配置决定是否继续拉取 Brand，否则直接执行回调。
 */
class BrandFetchAction(
    private val needBrand: Boolean,
    private val onDone: (() -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        ShiShiSdk.cacheConceptInfos()
        if (needBrand) {
            ShiShiSdk.fetchBrand(onDone)
        } else {
            onDone?.invoke()
        }
    }
}
