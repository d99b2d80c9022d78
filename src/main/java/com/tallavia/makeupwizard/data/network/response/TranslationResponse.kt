/*
 * Gson fills this class from a translations reply; each field stays null when its key is absent.
 */
package com.tallavia.makeupwizard.data.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TranslationResponse {

  @Expose
  @SerializedName("DefaultLanguage")
  var defaultLanguage: String? = null

  @Expose
  @SerializedName("Cultures")
  var cultures: String? = null

  /**
   * Nested string maps parsed straight from the "Translations" JSON object.
   */
  @Expose
  @SerializedName("Translations")
  var translations: Map<String, Map<String, String>>? = null
}
