/*
 * Gson wrapper for a response whose top-level Categories array is read into categories.
 */
package com.tallavia.makeupwizard.data.network.models

import com.google.gson.annotations.SerializedName

data class CategoriesApiModel(
    @SerializedName("Categories")
    val categories: List<Category>
)
