/*
 * Lists the makeup categories with their stored text; EYESHADOW's value matches ProductDao's
 * hard-coded 'eyeshadow'.
 */
package com.tallavia.makeupwizard.data.database.entities

enum class Category(val stringValue: String) {
    LIPS("lips"),
    EYEBROWS("eyebrows"),
    EYELINER("eyeliner"),
    EYESHADOW("eyeshadow"),
    MASCARA("mascara"),
    BLUSH("blush"),
    FOUNDATION("foundation"),
    LIPLINER("lipliner"),
    CONTOUR("contour-highlight")
}
