/*
 * Defines a GraphQL query operation for the Apollo Android runtime that sends one integer
 * variable, `top`, and reads back a nullable list of concepts, each with products and a nested
 * price. ConceptQuery supplies the minified query text, operation id, name and variables. A
 * response is parsed through SimpleOperationResponseParser, which uses responseFieldMapper to
 * enter Data.invoke; from there each nested class's invoke reads its own fields through its
 * private RESPONSE_FIELDS array. The marshaller methods walk the same tree the other way, writing
 * the same fields in the same order. All model classes are immutable data classes, and no state is
 * shared between instances.
 */
package unnamed

import com.apollographql.apollo.api.InputFieldMarshaller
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
import com.apollographql.apollo.api.ScalarType
import com.apollographql.apollo.internal.QueryDocumentMinifier
import type.CustomType
import type.ProductType

data class ConceptQuery(val top: Int): Query<ConceptQuery.Data, ConceptQuery.Data, Operation.Variables> {
    /**
     * Kept out of Java serialization, and since it is declared in the class body rather than the
     * constructor, data-class equals, hashCode and copy consider only `top`.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Exposes the single variable as a map; for example, ConceptQuery(5) yields {top=5}.
        override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>("top" to top)

        // The name "top" and the Int type must match `$top: Int!` in QUERY_DOCUMENT, or the server
        // will not bind the value.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeInt("top", top)
        }
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the fixed OPERATION_ID constant; nothing here computes it from the query text at
     * runtime.
     */
    override fun operationId(): String = OPERATION_ID

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object :
        ResponseFieldMapper<Data> {
        // Entry point of the reading chain: Data.invoke reads the concepts list, which in turn
        // builds Concept, Product, Price and Price1.
        override fun map(reader: ResponseReader): Data = Data.invoke(reader)
    }

    /**
     * Identity, because this query uses Data both as its response type and as its wrapped type.
     */
    override fun wrapData(data: Data): Data = data

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Uses the default scalar adapters; the ID reads below cast to String, so any adapters
     * supplied to the other overload must produce a String for CustomType.ID.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    data class Data(val concepts: List<Concept?>?) : Operation.Data {
        // A null list is written as null; inside a non-null list each null concept is written as a
        // null object, so positions are kept.
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeList(RESPONSE_FIELDS[0], concepts) { value, listItemWriter ->
                if (value != null) {
                    value.forEach { listItemWriter.writeObject(it?.marshaller()) }
                }
            }
        }
        companion object {
            /**
             * The argument map marks `top` as a variable reference, so the value is taken from the
             * operation variables rather than being fixed; the trailing `true` makes the list
             * nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList(
                "concepts", "concepts",  mapOf("top" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "top"
                )), true,  null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                // readList yields null when the field is null, and each element goes through
                // readObject into Concept.invoke, so null elements stay null.
                return Data(reader.readList(RESPONSE_FIELDS[0]) { listItemReader ->
                    listItemReader.readObject {
                        Concept.invoke(it)
                    }
                })
            }
        }
    }

    data class Concept(
        val __typename: String,
        val conceptCode: String,
        val originalName: String?,
        val productDescription: String?,
        val products: List<Product?>?,
        val price: Price?
    ) {
        /**
         * Writes the fields by index in RESPONSE_FIELDS order, so every index here must point at
         * the field it names.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Concept.__typename)
            // The cast is needed because writeCustom takes a CustomTypeField, which forCustomType
            // creates for index 1.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Concept.conceptCode)
            writer.writeString(RESPONSE_FIELDS[2], this@Concept.originalName)
            writer.writeString(RESPONSE_FIELDS[3], this@Concept.productDescription)
            writer.writeList(RESPONSE_FIELDS[4], this@Concept.products) { value, listItemWriter ->
                if (value != null) {
                    value.forEach { listItemWriter.writeObject(it?.marshaller()) }
                }
            }
            writer.writeObject(RESPONSE_FIELDS[5], this@Concept.price?.marshaller())
        }

        companion object {
            /**
             * Array order fixes the indexes used by invoke and marshaller; __typename and
             * conceptCode are declared non-optional, and the other four fields are nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("conceptCode", "conceptCode", null, false,
                    CustomType.ID as ScalarType, null),
                ResponseField.forString("originalName", "originalName", null, true, null),
                ResponseField.forString("productDescription", "productDescription", null, true,
                    null),
                ResponseField.forList("products", "products", null, true, null),
                ResponseField.forObject("price", "price", null, true, null)
            )

            /**
             * Reads the fields in the same order as the marshaller; conceptCode comes back as a
             * custom scalar and is cast to String.
             */
            operator fun invoke(reader: ResponseReader): Concept {
                return Concept(
                    reader.readString(RESPONSE_FIELDS[0]),
                    reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField) as String,
                    reader.readString(RESPONSE_FIELDS[2]),
                    reader.readString(RESPONSE_FIELDS[3]),
                    reader.readList(RESPONSE_FIELDS[4]) { listItemReader ->
                        listItemReader.readObject {
                            // Products are read like the outer concepts list: null entries are
                            // kept as null.
                            Product.invoke(it)
                        }
                    },
                    reader.readObject(RESPONSE_FIELDS[5]) {
                        // An absent price object gives a null Price rather than an empty one.
                        Price.invoke(it)
                    }
                )
            }
        }
    }

    /**
     * Wraps the outer `price` selection; its own nested `price` field is modelled as Price1 to
     * avoid a clash of class names.
     */
    data class Price(
        val __typename: String,
        val price: Price1?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Price.__typename)
            // Calls the inner marshaller only when the inner price is present; otherwise it writes
            // null.
            writer.writeObject(RESPONSE_FIELDS[1], this@Price.price?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("price", "price", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Price {
                return Price(
                    reader.readString(RESPONSE_FIELDS[0]),
                    reader.readObject(RESPONSE_FIELDS[1]) {
                        Price1.invoke(it)
                    }
                )
            }
        }
    }

    /**
     * Innermost price level, holding only the nullable catalogue price as a Double.
     */
    data class Price1(
        val __typename: String,
        val basicCataloguePrice: Double?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Price1.__typename)
            writer.writeDouble(RESPONSE_FIELDS[1], this@Price1.basicCataloguePrice)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forDouble("basicCataloguePrice", "basicCataloguePrice", null,
                    true, null)
            )

            operator fun invoke(reader: ResponseReader): Price1 {
                return Price1(
                    reader.readString(RESPONSE_FIELDS[0]),
                    reader.readDouble(RESPONSE_FIELDS[1])
                )
            }
        }
    }

    data class Product(
        val __typename: String,
        val productCode: String,
        val productType: ProductType?,
        val color: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Product.__typename)
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
                this@Product.productCode)
            // The enum is written as its raw string, and a null productType writes null.
            writer.writeString(RESPONSE_FIELDS[2], this@Product.productType?.rawValue)
            writer.writeString(RESPONSE_FIELDS[3], this@Product.color)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("productCode", "productCode", null, false,
                    CustomType.ID as ScalarType, null),
                ResponseField.forEnum("productType", "productType", null, true, null),
                ResponseField.forString("color", "color", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Product {
                return Product(
                    reader.readString(RESPONSE_FIELDS[0]),
                    reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField) as String,
                    reader.readString(RESPONSE_FIELDS[2])?.let {
                        // The raw enum string is converted only when it is non-null, through
                        // ProductType.safeValueOf.
                        ProductType.safeValueOf(it)
                    },
                    reader.readString(RESPONSE_FIELDS[3])
                )
            }
        }
    }

    companion object {
        const val OPERATION_ID: String =
            "db7dabe82b3bab51c66eb8c5167d1d3af2f1bf6a7bfc1318116efc42de76751a"

        /**
         * Built once when the class loads; `${'$'}` inserts a literal dollar sign so Kotlin does
         * not treat `$top` as a string template. The selection set must match every
         * RESPONSE_FIELDS array above.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query Concept(${'$'}top: Int!) {\n" +
                    "  concepts(top: ${'$'}top) {\n" +
                    "    __typename\n" +
                    "    conceptCode\n" +
                    "    originalName\n" +
                    "    productDescription\n" +
                    "    products {\n" +
                    "      __typename\n" +
                    "      productCode\n" +
                    "      productType\n" +
                    "      color\n" +
                    "    }\n" +
                    "    price {\n" +
                    "      __typename\n" +
                    "      price {\n" +
                    "        __typename\n" +
                    "        basicCataloguePrice\n" +
                    "      }\n" +
                    "    }\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * "Concept" matches the operation name written in the query text.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "Concept"
        }
    }
}
