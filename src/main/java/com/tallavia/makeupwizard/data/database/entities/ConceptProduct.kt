/*
 * Holds a product code with its color hex code and name.
 */
package com.tallavia.makeupwizard.data.database.entities

data class ConceptProduct(
    var productCode: String = "",
    var colorHexCode: String = "",
    var colorName: String = ""
){

}
