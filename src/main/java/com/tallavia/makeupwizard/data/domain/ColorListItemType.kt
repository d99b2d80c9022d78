/*
 * Maps each list-item kind to an integer code and back again.
 */
package com.tallavia.makeupwizard.data.domain

enum class ColorListItemType(val value: Int) {
    COLOR_ITEM(value = 0),
    CLEAR_ITEM(value = 1);

    companion object {
        private val types: Map<Int, ColorListItemType> = values().associateBy { it.value }
        /**
         * An unknown code returns null rather than throwing.
         */
        fun findByValue(value: Int): ColorListItemType? = types[value]
    }
}
