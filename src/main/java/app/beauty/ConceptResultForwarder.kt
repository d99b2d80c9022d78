/*
 * The flag passed on is refresh OR keep, so refresh true always yields true, and only refresh
 * false with keep false yields false.
 */
package app.beauty

import com.elmera.trycore.ConceptLoadingCallback
import com.elmera.trycore.model.Concept

/**
 * 单个 Concept 结果的转发器：将结果连同合并后的标志转交给回调。
 */
class ConceptResultForwarder(
    private val callbackHolder: ConceptLoadingCallback,
    private val refresh: Boolean,
) : (Concept, Boolean) -> Unit {
    override fun invoke(item: Concept, keep: Boolean) {
        callbackHolder.callback(item,
            if (refresh || keep) true else false,
        )
    }
}
