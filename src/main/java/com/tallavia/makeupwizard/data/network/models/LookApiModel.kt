/*
 * Gson model of one look, where name, definition and image are nullable and the Tags array is
 * typed non-null.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class LookApiModel(
    @SerializedName("Name")
    val name: String?,
    @SerializedName("Definition")
    val definition: String?,
    @SerializedName("Image")
    val image: String?,
    @SerializedName("Tags")
    val tags: List<String>
)
