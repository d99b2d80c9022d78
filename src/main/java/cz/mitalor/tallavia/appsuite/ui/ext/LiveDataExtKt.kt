/*
 * Combines two LiveData into one that emits a pair of their latest values. It emits only while
 * both stored values are non-null. From then on, each new value from either source emits a fresh
 * pair.
 */
package cz.mitalor.tallavia.appsuite.ui.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <A, B> zipLiveData(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> {
    return MediatorLiveData<Pair<A, B>>().apply {

        var lastA: A? = null
        var lastB: B? = null

        fun update() {
            // Copying into local vals lets the null checks smart-cast them to non-null types for
            // the Pair.
            val localLastA = lastA
            val localLastB = lastB
            if (localLastA != null && localLastB != null)
                this.value = Pair(localLastA, localLastB)
        }

        addSource(a) {
            lastA = it
            update()
        }
        addSource(b) {
            lastB = it
            update()
        }
    }
}
