/*
 * Makeup categories, each with a unique Int code that findByValue maps back.
 */
package com.tallavia.makeupwizard.data.domain

enum class ProductCategoryType(val value: Int) {
    PRODUCT_LIPSTICK(0),
    PRODUCT_EYELINER(1),
    PRODUCT_EYEBROWS(2),
    PRODUCT_EYESHADOW(3),
    PRODUCT_MASCARA(4),
    PRODUCT_BLUSH(5),
    PRODUCT_FOUNDATION(6),
    PRODUCT_CLEAR(7),
    PRODUCT_LIPLINER(8),
    PRODUCT_CONTOUR(9);

    companion object {
        private val types = values().associateBy(ProductCategoryType::value)

        /**
         * Returns null for unknown codes, e.g. 10; findByValue(7) gives PRODUCT_CLEAR.
         */
        fun findByValue(value: Int) = types[value]
    }
}
