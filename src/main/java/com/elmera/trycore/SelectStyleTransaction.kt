/*
 * Realm transaction that sets the given style on the group of ShiShiSdk's selected look triple. It
 * first copies that style's stored preference parameter, if one exists. With no selected triple,
 * nothing changes.
 */
package com.elmera.trycore

import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.TryOnGroupOfLook

import io.realm.Realm

class SelectStyleTransaction(
    val style: MakeupStyle,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        ShiShiSdk.selectedTripletOfLook?.let { triplet ->
            val group = triplet.first as TryOnGroupOfLook
            val prefs = ShiShiSdk.mPrefs!!
            prefs.getStyleParameter(style.pk)?.also { parameter ->
                group.parameter = parameter
            }
            group.style = style
        }
    }
}
