/*
 * Gson maps the JSON "Markets" array onto this class; markets stays null when that key is missing.
 */
package com.tallavia.makeupwizard.data.network.response

import com.google.gson.annotations.SerializedName
import com.tallavia.makeupwizard.data.network.models.MarketApiModel

class MarketResponse {

  @SerializedName("Markets")
  var markets: Array<MarketApiModel>? = null
  
}
