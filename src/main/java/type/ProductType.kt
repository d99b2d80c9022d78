/*
 * Enumerates product kinds, each paired with the exact raw string it matches.
 */
package type

enum class ProductType(val rawValue: String) {
    PRODUCT("Product"),
    BUNDLE("Bundle"),
    SAMPLE("Sample"),
    FEE("Fee"),
    COMPOSITE("Composite"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Case-sensitive linear search over the constants; any unmatched string yields UNKNOWN__
         * rather than an exception.
         */
        fun safeValueOf(rawValue: String): ProductType =
            values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
