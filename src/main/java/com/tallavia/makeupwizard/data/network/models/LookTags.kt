/*
 * Gson wrapper holding a look's Tags array, which may be null.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class LookTags(
    @SerializedName("Tags")
    val tags: List<String>?
)
