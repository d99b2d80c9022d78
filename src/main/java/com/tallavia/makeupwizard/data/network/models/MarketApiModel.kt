/*
 * Describes one market that Gson fills from capitalized JSON keys; Gson sets fields reflectively,
 * so a missing key can leave a non-null field null.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class MarketApiModel (
    @SerializedName("Code")
    val code: String,
    @SerializedName("Locale")
    val locale: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Language")
    val language: String,
    @SerializedName("Country")
    val country: String,
    @SerializedName("Currency")
    val currency: String
)
