/*
 * The Int argument starts the sequence; with a null callback, cacheBrands is the only effect.
 */
package app.beauty

import com.elmera.trycore.ShiShiSdk

/**
 * 回调：先调用 cacheBrands，再执行可选的后续回调。
 */
class SdkStartAction(
    private val callback: (() -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        ShiShiSdk.cacheBrands()
        callback?.invoke()
    }
}
