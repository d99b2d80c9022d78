/*
 * Callback SearchAdapter uses to report a tag chip being checked or unchecked.
 */
package com.tallavia.makeupwizard.ui.camera.search

interface OnTagSelectedListener {
    fun onTagSelected(tag: String, pos: Int)
    fun onTagDeselected(tag: String)
}
