package app.beauty

import com.elmera.trycore.ShiShiSdk

/**
 * 三元组结果的转发器。
 */
class TripletsResultForwarder(
    private val tripletsHolder: ShiShiSdk.ConceptTripletsCallback,
    private val refresh: Boolean,
) : (List<*>, Boolean) -> Unit {

    override fun invoke(data: List<*>, keep: Boolean) {

        // Data passes through untouched, and the flag is refresh OR keep.
        tripletsHolder.callback(
            data,
          if (refresh || keep) true else false,
        )
    }
}
