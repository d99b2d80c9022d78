/*
 * Reads the basket item count, which stays null if ItemsCount is missing.
 */
package cz.mitalor.oriflamebackend.model.system.ajax.basket

import com.google.gson.annotations.SerializedName

class BasketQuantity {
    @SerializedName("ItemsCount")
    var itemsCount: Int? = null
}
