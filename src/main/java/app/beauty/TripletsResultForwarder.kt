/*
 * Passes the TryOnGroup triples unchanged to the holder's callback, flagging true when refresh is
 * set or keep arrives true, and false only when both are false.
 */
package app.beauty

import com.elmera.trycore.ConceptTripletsCallback
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup

/**
 * 三元组结果的转发器。
 */
class TripletsResultForwarder(
    private val tripletsHolder: ConceptTripletsCallback,
    private val refresh: Boolean,
) : (List<Triple<TryOnGroup, ProductItem, Concept>>, Boolean) -> Unit {

    override fun invoke(data: List<Triple<TryOnGroup, ProductItem, Concept>>, keep: Boolean) {

        tripletsHolder.callback(
            data,
          if (refresh || keep) true else false,
        )
    }
}
