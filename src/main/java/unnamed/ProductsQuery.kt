/*
 * Defines a GraphQL query for the Apollo client that fetches products by an optional list of
 * product codes and maps the JSON reply into nested immutable data classes. The operation sends a
 * minified query document, an id string and a variables object, where the variables object writes
 * each code as an ID scalar. Parsing runs through the Apollo response parser into
 * responseFieldMapper, then Data.invoke, then Product.invoke, and on down through each nested
 * class's invoke. Each nested class keeps a private RESPONSE_FIELDS array that its invoke reader
 * and its marshaller writer index by the same positions, so the array order, the constructor order
 * and the query's field selection have to stay aligned.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputFieldMarshaller
import com.apollographql.apollo.api.InputFieldWriter
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseFieldMarshaller
import com.apollographql.apollo.api.ResponseReader
import com.apollographql.apollo.api.ResponseWriter
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.response.ScalarTypeAdapters
import okio.BufferedSource
import com.apollographql.apollo.internal.QueryDocumentMinifier
import type.CustomType

/**
 * productCodes is an Input, so "not sent" and "sent as null" stay distinct; Data serves as both
 * the raw and the wrapped result type because wrapData returns its argument unchanged.
 */
data class ProductsQuery(val productCodes: Input<List<String>>) : Query<ProductsQuery.Data, ProductsQuery.Data, Operation.Variables> {

    /**
     * The variables object is created once per query instance and reads the immutable
     * productCodes, so valueMap and marshaller always see the same value; it is not a constructor
     * property, so data-class equality and hashing depend only on productCodes.
     */
    @Transient
    private val variables = object : Operation.Variables() {
        // The key is added only when the Input is defined: an undefined Input yields an empty map
        // and the variable is omitted, while a defined Input holding null yields {"productCodes":
        // null}.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also {
            if (productCodes.defined) {
                it["productCodes"] = productCodes.value
            }
        }

        // Applies the same defined check as valueMap, so the JSON variables and the value map
        // agree on whether productCodes is present.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            if (productCodes.defined) {
                // When the defined value is null, the let block is skipped and writeList receives
                // a null list writer, so the variable goes out as an explicit null instead of an
                // empty list.
                writer.writeList("productCodes", productCodes.value?.let { productCodesInputListWriter ->
                    object : InputFieldWriter.ListWriter {
                        override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                            // Items are written in list order, each as a CustomType.ID scalar
                            // through the scalar adapters; for example, ["A", "B"] produces a
                            // two-element ID list.
                            productCodesInputListWriter.forEach { productCodesInput ->
                                listItemWriter.writeCustom(CustomType.ID, productCodesInput)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns the fixed OPERATION_ID constant held in the companion object.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * Returns the text that was minified once when the companion object was initialised, not on
     * each call.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    /**
     * The identity mapping is correct here because the query declares Data for both its data type
     * and its wrapped type.
     */
    override fun wrapData(data: Data): Data = data

    /**
     * Hands this operation to the Apollo response parser so that it can reach this query's
     * variables and responseFieldMapper while turning the buffered JSON into a Response<Data>.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Uses the library's default scalar adapters, so the ID custom type resolves only through what
     * those defaults provide.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * This is the root of parsing: the parser passes the top-level reader here, and Data.invoke
     * reads the products field from it.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data> { reader -> Data.invoke(reader) }

    /**
     * products can be null as a whole, and each element can also be null independently of the
     * others.
     */
    data class Data(val products: List<Product?>?) : Operation.Data {
        /**
         * Writes the parsed data back out in the same shape: a null list is written as null, and
         * each null element is passed to writeObject as a null marshaller.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeList(RESPONSE_FIELDS[0], products, object : ResponseWriter.ListWriter<Product> {
                override fun write(list: List<Product?>?, listItemWriter: ResponseWriter.ListItemWriter) {
                    list?.forEach { product ->
                        listItemWriter.writeObject(product?.marshaller())
                    }
                }
            })
        }

        companion object {
            /**
             * Holds a single nullable list field whose argument map binds the products argument to
             * the operation variable named productCodes, so the argument resolves against the
             * variables object.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forList(
                    "products",
                    "products",
                    mapOf("productCodes" to mapOf("kind" to "Variable", "variableName" to "productCodes")),
                    true,
                    null
                )
            )

            /**
             * Reads each list element as an object through Product.invoke; the element type is
             * nullable, so the list can keep null entries in their original positions.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val products = reader.readList<Product?>(
                    RESPONSE_FIELDS[0],
                    object : ResponseReader.ListReader<Product?> {
                        override fun read(listItemReader: ResponseReader.ListItemReader): Product? {
                            return listItemReader.readObject<Product?>(object : ResponseReader.ObjectReader<Product?> {
                                override fun read(reader: ResponseReader): Product? {
                                    return Product.invoke(reader)
                                }
                            })
                        }
                    })

                return Data(products)
            }
        }
    }

    /**
     * Constructor parameter order must match the RESPONSE_FIELDS indexes 0 to 8, because invoke
     * passes the values positionally.
     */
    data class Product(
        val __typename: String,
        val productCode: String,
        val color: String?,
        val colorHexCode: String?,
        val thumbnailUrl: String?,
        val permission: Permission?,
        val price: Price?,
        val tags: List<Tag?>?,
        val concept: Concept?
    ) {
        /**
         * Writes fields in the same index order that invoke reads them, so a value read from slot
         * n is written back to slot n.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The cast holds only because index 1 is created with forCustomType; moving another
            // field into that slot would make this cast throw a ClassCastException.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, productCode)
            writer.writeString(RESPONSE_FIELDS[2], color)
            writer.writeString(RESPONSE_FIELDS[3], colorHexCode)
            writer.writeString(RESPONSE_FIELDS[4], thumbnailUrl)
            writer.writeObject(RESPONSE_FIELDS[5], permission?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[6], price?.marshaller())
            // Nested tags are written element by element through Tag.marshaller, and null group
            // entries are kept as nulls.
            writer.writeList(RESPONSE_FIELDS[7], tags, object : ResponseWriter.ListWriter<Tag> {
                override fun write(list: List<Tag?>?, listItemWriter: ResponseWriter.ListItemWriter) {
                    list?.forEach { tag ->
                        listItemWriter.writeObject(tag?.marshaller())
                    }
                }
            })
            writer.writeObject(RESPONSE_FIELDS[8], concept?.marshaller())
        }

        companion object {
            /**
             * Only __typename and productCode are declared non-null (the false flag); every other
             * Product field may be absent or null in the reply.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("productCode", "productCode", null, false, CustomType.ID, null),
                ResponseField.forString("color", "color", null, true, null),
                ResponseField.forString("colorHexCode", "colorHexCode", null, true, null),
                ResponseField.forString("thumbnailUrl", "thumbnailUrl", null, true, null),
                ResponseField.forObject("permission", "permission", null, true, null),
                ResponseField.forObject("price", "price", null, true, null),
                ResponseField.forList("tags", "tags", null, true, null),
                ResponseField.forObject("concept", "concept", null, true, null)
            )

            /**
             * Reads each field by index straight into the matching constructor parameter; nested
             * objects are built depth-first by the companion invoke of their own class.
             */
            operator fun invoke(reader: ResponseReader): Product = Product(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readString(RESPONSE_FIELDS[3]),
                reader.readString(RESPONSE_FIELDS[4]),
                reader.readObject<Permission?>(
                    RESPONSE_FIELDS[5],
                    object : ResponseReader.ObjectReader<Permission?> {
                        override fun read(reader: ResponseReader): Permission? {
                            return Permission.invoke(reader)
                        }
                    }
                ),
                reader.readObject<Price?>(
                    RESPONSE_FIELDS[6],
                    object : ResponseReader.ObjectReader<Price?> {
                        override fun read(reader: ResponseReader): Price? {
                            return Price.invoke(reader)
                        }
                    }
                ),
                reader.readList<Tag?>(
                    RESPONSE_FIELDS[7],
                    object : ResponseReader.ListReader<Tag?> {
                        override fun read(listItemReader: ResponseReader.ListItemReader): Tag? {
                            return listItemReader.readObject<Tag?>(object : ResponseReader.ObjectReader<Tag?> {
                                override fun read(reader: ResponseReader): Tag? {
                                    return Tag.invoke(reader)
                                }
                            })
                        }
                    }),
                reader.readObject<Concept?>(
                    RESPONSE_FIELDS[8],
                    object : ResponseReader.ObjectReader<Concept?> {
                        override fun read(reader: ResponseReader): Concept? {
                            return Concept.invoke(reader)
                        }
                    }
                )
            )
        }
    }

    /**
     * A Concept nests one level deeper, down to Brand, so a product's brand is reached through
     * product.concept?.brand.
     */
    data class Concept(
        val __typename: String,
        val conceptCode: String,
        val originalName: String?,
        val productDescription: String?,
        val productName: String?,
        val brand: Brand?
    ) {
        /**
         * Field indexes 0 to 5 must match both the RESPONSE_FIELDS order and the constructor
         * order.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // conceptCode is an ID custom scalar like productCode, so it needs the same
            // CustomTypeField cast that only index 1 satisfies.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, conceptCode)
            writer.writeString(RESPONSE_FIELDS[2], originalName)
            writer.writeString(RESPONSE_FIELDS[3], productDescription)
            writer.writeString(RESPONSE_FIELDS[4], productName)
            writer.writeObject(RESPONSE_FIELDS[5], brand?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("conceptCode", "conceptCode", null, false, CustomType.ID, null),
                ResponseField.forString("originalName", "originalName", null, true, null),
                ResponseField.forString("productDescription", "productDescription", null, true, null),
                ResponseField.forString("productName", "productName", null, true, null),
                ResponseField.forObject("brand", "brand", null, true, null)
            )

            /**
             * Builds a Concept positionally, with the nullable brand read through Brand.invoke.
             */
            operator fun invoke(reader: ResponseReader): Concept = Concept(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readString(RESPONSE_FIELDS[3]),
                reader.readString(RESPONSE_FIELDS[4]),
                reader.readObject<Brand?>(
                    RESPONSE_FIELDS[5],
                    object : ResponseReader.ObjectReader<Brand?> {
                        override fun read(reader: ResponseReader): Brand? {
                            return Brand.invoke(reader)
                        }
                    }
                )
            )
        }
    }

    /**
     * A Brand is a leaf object that holds only the typename and a nullable name.
     */
    data class Brand(val __typename: String, val name: String?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], name)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("name", "name", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Brand = Brand(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readString(RESPONSE_FIELDS[1])
            )
        }
    }

    /**
     * A Tag is a named group that holds its own list of Tag1 values, so tag data is two levels
     * deep: product.tags[i]?.tags[j]?.value.
     */
    data class Tag(val __typename: String, val groupName: String?, val tags: List<Tag1?>?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], groupName)
            // Inner values are written in list order through Tag1.marshaller, with null entries
            // preserved as null.
            writer.writeList(RESPONSE_FIELDS[2], tags, object : ResponseWriter.ListWriter<Tag1> {
                override fun write(list: List<Tag1?>?, listItemWriter: ResponseWriter.ListItemWriter) {
                    list?.forEach { tag ->
                        listItemWriter.writeObject(tag?.marshaller())
                    }
                }
            })
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("groupName", "groupName", null, true, null),
                ResponseField.forList("tags", "tags", null, true, null)
            )

            /**
             * Reads the group's inner list element by element through Tag1.invoke.
             */
            operator fun invoke(reader: ResponseReader): Tag = Tag(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readString(RESPONSE_FIELDS[1]),
                reader.readList<Tag1?>(
                    RESPONSE_FIELDS[2],
                    object : ResponseReader.ListReader<Tag1?> {
                        override fun read(listItemReader: ResponseReader.ListItemReader): Tag1? {
                            return listItemReader.readObject<Tag1?>(object : ResponseReader.ObjectReader<Tag1?> {
                                override fun read(reader: ResponseReader): Tag1? {
                                    return Tag1.invoke(reader)
                                }
                            })
                        }
                    }
                )
            )
        }
    }

    /**
     * A Tag1 is a single tag value inside a Tag group.
     */
    data class Tag1(val __typename: String, val value: String?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], value)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("value", "value", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Tag1 = Tag1(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readString(RESPONSE_FIELDS[1])
            )
        }
    }

    /**
     * A Price pairs a currency with a nested Price1 object, so the amount is reached through
     * price?.price?.currentPrice.
     */
    data class Price(val __typename: String, val currency: String?, val price: Price1?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], currency)
            // A missing inner price is written as a null object, not omitted.
            writer.writeObject(RESPONSE_FIELDS[2], price?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("currency", "currency", null, true, null),
                ResponseField.forObject("price", "price", null, true, null)
            )

            /**
             * Builds a Price positionally, reading the nested amount object through Price1.invoke.
             */
            operator fun invoke(reader: ResponseReader): Price = Price(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readString(RESPONSE_FIELDS[1]),
                reader.readObject<Price1?>(
                    RESPONSE_FIELDS[2],
                    object : ResponseReader.ObjectReader<Price1?> {
                        override fun read(reader: ResponseReader): Price1? {
                            return Price1.invoke(reader)
                        }
                    }
                )
            )
        }
    }

    /**
     * currentPrice is read and written as a nullable Double, so the amount carries no fixed
     * decimal precision.
     */
    data class Price1(val __typename: String, val currentPrice: Double?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Writes the amount back as a Double through the same field definition at index 1 that
            // readDouble uses.
            writer.writeDouble(RESPONSE_FIELDS[1], currentPrice)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forDouble("currentPrice", "currentPrice", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Price1 = Price1(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readDouble(RESPONSE_FIELDS[1])
            )
        }
    }

    /**
     * Both flags are nullable Booleans, so callers must handle a third state, null, besides true
     * and false.
     */
    data class Permission(val __typename: String, val canDisplay: Boolean?, val canSell: Boolean?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeBoolean(RESPONSE_FIELDS[1], canDisplay)
            writer.writeBoolean(RESPONSE_FIELDS[2], canSell)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("canDisplay", "canDisplay", null, true, null),
                ResponseField.forBoolean("canSell", "canSell", null, true, null)
            )

            /**
             * Reads the two flags by index in the same order as the constructor parameters.
             */
            operator fun invoke(reader: ResponseReader): Permission = Permission(
                reader.readString(RESPONSE_FIELDS[0]),
                reader.readBoolean(RESPONSE_FIELDS[1]),
                reader.readBoolean(RESPONSE_FIELDS[2])
            )
        }
    }

    /**
     * Returns OPERATION_NAME, whose name "products" matches the operation name declared in the
     * query text.
     */
    override fun name(): OperationName = OPERATION_NAME

    companion object {
        /**
         * Fixed string returned by operationId(); it is kept as a compile-time constant and is not
         * computed at runtime.
         */
        const val OPERATION_ID = "263bf642b69da5691272465137cabc90e3a970dcf4a32c9d361a1a2b4ac808ae"

        /**
         * The ${'$'} escape emits a literal dollar sign inside the raw string, where a bare $
         * would start a string template; every field listed here, including __typename at each
         * level, is one that some invoke reads, so removing a field from this text without also
         * removing it from the matching RESPONSE_FIELDS array and constructor would break parsing.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """query products(${'$'}productCodes: [ID]) {
  products(productCodes: ${'$'}productCodes) {
    __typename
    productCode
    color
    colorHexCode
    thumbnailUrl
    permission {
      __typename
      canDisplay
      canSell
    }
    price {
      __typename
      currency
      price {
        __typename
        currentPrice
      }
    }
    tags {
      __typename
      groupName
      tags {
        __typename
        value
      }
    }
    concept {
      __typename
      conceptCode
      originalName
      productDescription
      productName
      brand {
        __typename
        name
      }
    }
  }
}"""
        )

        /**
         * Created once in the companion object and shared by all instances through name().
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String = "products"
        }
    }
}
