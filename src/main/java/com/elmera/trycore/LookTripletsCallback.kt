package com.elmera.trycore

import app.beauty.LookTripletsCallbackAdapter

import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductCategory
import com.elmera.trycore.model.TryOnGroup

class LookTripletsCallback(
    val callback: (List<Triple<TryOnGroup?, ProductCategory, MakeupStyle?>>, Boolean) -> Unit,
    val onError: (Error) -> Unit,
) : (List<TryOnGroup>, Boolean) -> Unit {
    /**
     * Hands the look's groups to getTripletsOfLook; the adapter carries this callback and isLocal,
     * and errors go to onError.
     */
    override fun invoke(look: List<TryOnGroup>, isLocal: Boolean) {
        ShiShiSdk.getTripletsOfLook(look,
            LookTripletsCallbackAdapter(this, isLocal), onError)
    }
}
