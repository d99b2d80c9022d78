/*
 * Gson wrapper whose Looks array, possibly null, holds LookApiModel entries.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class Looks(
    @SerializedName("Looks")
    val looks: List<LookApiModel>?
)
