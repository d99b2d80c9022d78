/*
 * Lists the kinds of look list items, each with an Int code, and maps codes back to constants.
 */
package com.tallavia.makeupwizard.data.domain

enum class LookItemType(val value: Int) {
    PRODUCTS_MENU(0),
    LOOK_ITEM(1),
    CLEAR_LOOKS(2);

    companion object {
        /**
         * Internal in-memory cache.
         */
        private val types = values().associateBy { it.value }
        /**
         * Returns null for a code with no constant, e.g. findByValue(3), while findByValue(1)
         * gives LOOK_ITEM.
         */
        fun findByValue(value: Int) = types[value]
    }
}
