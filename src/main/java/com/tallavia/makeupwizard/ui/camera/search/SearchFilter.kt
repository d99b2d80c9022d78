/*
 * Groups optional brand, category and search text into one mutable value.
 */
package com.tallavia.makeupwizard.ui.camera.search

data class SearchFilter (
        var brand: String?,
        var category: String?,
        var search: String?
)
