/*
 * Holds pop-up content that Gson fills from capitalized JSON keys; every field is nullable, so a
 * missing key simply stays null.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class MakeupWizardPopup(
    @SerializedName("ImageUrl")
    val imageUrl: String?,
    @SerializedName("Headline")
    val headline: String?,
    @SerializedName("Instructions")
    val instructions: String?,
    @SerializedName("Definition")
    val definition: String?,
    @SerializedName("ProductCode")
    val productCode: String?
)
