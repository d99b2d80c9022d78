/*
 * Gson fills these fields from an identity token reply; any field whose JSON key is absent stays
 * null.
 */
package com.tallavia.makeupwizard.data.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IdentityTokenResponse {

  @Expose
  @SerializedName("expires_in")
  var expiresIn: Long? = null

  @Expose
  @SerializedName("token_type")
  var typeToken: String? = null

  @Expose
  @SerializedName("access_token")
  var accessToken: String? = null
}
