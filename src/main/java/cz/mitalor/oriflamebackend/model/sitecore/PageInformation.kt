/*
 * Splits a name into its market, catalogue and page parts.
 */
package cz.mitalor.oriflamebackend.model.sitecore

class PageInformation(var market: String?,
                      var catalogueId: String?,
                      var pageId: String?) {

    companion object {
        /**
         * Lowercases the name, then splits it on underscores, and needs exactly three parts:
         * "CZ_12_03" gives cz, 12 and 03, while "a_b", "a_b_c_d" or an empty name give null.
         */
        fun parsePageInformation(name: String): PageInformation? {
            val loweredName = name.toLowerCase()
            val pageInformation: List<String> = loweredName.split("_")

            if (pageInformation.size == 3) {
                return PageInformation(pageInformation[0], pageInformation[1], pageInformation[2])
            }
            return null
        }

    }

}
