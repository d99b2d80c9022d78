/*
 * Gson model of one category: its Name and an optional Items list, where each item holds a product
 * code and an optional ShiShiProductId.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("Name")
    val name: String,
    @SerializedName("Items")
    val items: List<Item>?
) {
    data class Item(
        @SerializedName("ProductCode")
        val productCode: String,
        @SerializedName("ShiShiProductId")
        val shiShiProductId: String?
    )
}
