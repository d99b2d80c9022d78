/*
 * Holds one product's catalogue data, where product_url defaults to a shop link built from id, and
 * the var fields can change later, which alters equals and hashCode.
 */
package com.tallavia.makeupwizard.data.domain

data class Product(
    val id: String,
    val category: String,
    val translatedCategory: String = "",
    val vtoId: String? = null,
    val brand: String,
    val name: String,
    val image_url: String = "",
    val description: String,
    var fullText: String = "",
    var product_url: String = "https://shop.example/products/product?code=$id",
    var colorHexCode: String ="",
    var colorName: String ="",
    var tags: List<String> = listOf(),
    val conceptCode: String,
    val price: String,
    val currency: String
)
