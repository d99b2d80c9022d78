/*
 * One tag row: its name and its count, both kept as text.
 */
package com.tallavia.makeupwizard.ui.camera.search

data class SearchItem (
        var name: String,
        var count: String
)
