/*
 * Provides two list helpers and a set of lateinit BitmapLoader slots, all on a single internal
 * object.
 */
package app.beauty

import app.makeup.config.BitmapLoader
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroupOfLook
import kotlin.math.max

internal object TryOnUtils {
    /** Returns a new list holding at most the last [count] elements of [list]. */
    fun <T> takeLast(list: ArrayList<T>, count: Int): ArrayList<T> {
        val total = list.size
        // For example, size 5 and count 3 give start 2, so elements 2 to 4 are kept; a count above
        // the size clamps start to 0 and copies everything.
        val start = max(total - count, 0)
        return ArrayList(list.subList(start, total))
    }

    /**
     * Returns true at the first triple whose group is enabled; an empty list gives false.
     */
    fun hasEnabledGroup(triplets: List<Triple<TryOnGroupOfLook, ProductItem, Concept>>): Boolean {
        for ((group, _, _) in triplets) {
            if (group.enabled) return true
        }
        return false
    }

    /**
     * Each slot must be assigned before it is first read, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lookSlotSix: BitmapLoader
    lateinit var lookSlotOne: BitmapLoader
    lateinit var lookSlotTwo: BitmapLoader
    lateinit var lookSlotThree: BitmapLoader
    lateinit var lookSlotFour: BitmapLoader
    lateinit var lookSlotFive: BitmapLoader
    lateinit var lastItemsOf: BitmapLoader
}
