package cz.mitalor.oriflamebackend.model.oauth

/**
 * The form body of a token request to the identity server's connect/token endpoint.
 */
class AccessTokenRequestBody(val clientId: String,
                             val clientSecret: String,
                             val grantType: String,
                             val scope: String) {

    val map: Map<String, String>
        get() = mapOf("client_id" to clientId, "client_secret" to clientSecret,
                "grant_type" to grantType, "scope" to scope)
}
