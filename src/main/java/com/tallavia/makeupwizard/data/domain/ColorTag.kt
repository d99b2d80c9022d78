/*
 * Pairs a tag label with an optional color value, which defaults to null.
 */
package com.tallavia.makeupwizard.data.domain

data class ColorTag(val tag: String = "", val hexColor: String? = null)
