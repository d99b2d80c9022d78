/*
 * Maps Gson fields for a video id, its provider and a product code; toString prints all three and
 * shows absent ones as null.
 */
package cz.mitalor.oriflamebackend.model.sitecore

import com.google.gson.annotations.SerializedName

class TallaviaSiteCoreMetadataResponse {
    @SerializedName("VideoId")
    var videoId: String? = null

    @SerializedName("VideoProvider")
    var videoProvider: String? = null

    @SerializedName("ProductCode")
    var productCode: String? = null

    override fun toString(): String {
        return "TallaviaSiteCoreMetadataResponse(videoId=$videoId, videoProvider=$videoProvider, productCode=$productCode)"
    }
}
