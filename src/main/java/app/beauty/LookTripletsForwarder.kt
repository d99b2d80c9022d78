package app.beauty

import com.elmera.trycore.ShiShiSdk

/**
 * LookTriplets 结果的转发器。
 */
class LookTripletsForwarder(
    private val lookTripletsHolder: ShiShiSdk.LookTripletsCallback,
    private val refresh: Boolean,
) : (List<*>, Boolean) -> Unit {

    override fun invoke(triplets: List<*>, keep: Boolean) {

        // Triplets are forwarded unchanged, and the flag is true if refresh or keep is true.
        lookTripletsHolder.callback(
            triplets,
            if (refresh || keep) true else false,
        )
    }
}
