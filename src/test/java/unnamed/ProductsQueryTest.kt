/*
 * Checks the Apollo ProductsQuery: how the optional product code list becomes the variables map
 * and its JSON, and how a response is parsed into nested models where each field and list element
 * may be null.
 */
package unnamed

import com.apollographql.apollo.api.Input
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class ProductsQueryTest {
    @Test
    fun variablesCarryTheCodesInOrder() {
        // Codes keep their order and duplicates; nothing is sorted or removed.
        val query = ProductsQuery(Input.fromNullable(listOf("B2", "A1", "B2")))
        assertEquals(mapOf("productCodes" to listOf("B2", "A1", "B2")), query.variables().valueMap())
        assertEquals("{\"productCodes\":[\"B2\",\"A1\",\"B2\"]}", query.variables().marshal())
        assertEquals("products", query.name().name())
    }

    @Test
    fun absentCodesLeaveTheVariableOut() {
        // Input.absent leaves the key out entirely, so the marshalled variables are an empty
        // object.
        val query = ProductsQuery(Input.absent())
        assertFalse(query.variables().valueMap().containsKey("productCodes"))
        assertEquals("{}", query.variables().marshal())
    }

    @Test
    fun responseMapsToProducts() {
        val json = """{"data":{"products":[{"__typename":"Product","productCode":"38900",
            "color":"Red","colorHexCode":"#aa0000","thumbnailUrl":null,
            "permission":{"__typename":"Permission","canDisplay":true,"canSell":false},
            "price":{"__typename":"ProductPrice","currency":"EUR","price":{"__typename":"Price","currentPrice":9.5}},
            "tags":[{"__typename":"TagGroup","groupName":"finish","tags":[{"__typename":"Tag","value":"matte"}]}],
            "concept":{"__typename":"Concept","conceptCode":"C1","originalName":"Lip","productDescription":null,
              "productName":"Lipstick","brand":{"__typename":"Brand","name":"The One"}}},null]}}"""
        // The second product in the JSON is null, so the parsed list keeps a null entry rather
        // than dropping it.
        val products = ProductsQuery(Input.absent()).parse(Buffer().writeUtf8(json)).data()!!.products!!
        assertEquals(2, products.size)
        assertNull(products[1])
        val product = products[0]!!
        assertEquals("38900", product.productCode)
        assertEquals("#aa0000", product.colorHexCode)
        assertEquals(false, product.permission!!.canSell)
        // A delta of 0.0 asks for an exact match, which 9.5 allows since it is exactly
        // representable as a double.
        assertEquals(9.5, product.price!!.price!!.currentPrice!!, 0.0)
        assertEquals("matte", product.tags!![0]!!.tags!![0]!!.value)
        assertEquals("The One", product.concept!!.brand!!.name)
    }
}
