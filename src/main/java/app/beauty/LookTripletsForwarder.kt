/*
 * Forwards the triples unchanged to the holder's callback, with the flag true whenever refresh or
 * keep is true; e.g. refresh false and keep true gives true.
 */
package app.beauty

import com.elmera.trycore.LookTripletsCallback
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroupOfLook

/**
 * LookTriplets 结果的转发器。
 */
class LookTripletsForwarder(
    private val lookTripletsHolder: LookTripletsCallback,
    private val refresh: Boolean,
) : (List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, Boolean) -> Unit {

    override fun invoke(triplets: List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, keep: Boolean) {

        lookTripletsHolder.callback(
            triplets,
            if (refresh || keep) true else false,
        )
    }
}
