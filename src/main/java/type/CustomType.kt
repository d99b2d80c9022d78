/*
 * Maps the GraphQL ID scalar to a Java String for Apollo.
 */
package type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
    ID {
        override fun typeName(): String = "ID"

        override fun javaType(): Class<*> = String::class.java
    };
}
