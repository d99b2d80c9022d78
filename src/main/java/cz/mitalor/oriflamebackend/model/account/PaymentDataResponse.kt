/*
 * Describes a payment reply read by Gson, where SerializedName maps each capitalized or lowercase
 * JSON key onto a Kotlin property; every field is nullable, so a missing key leaves it null.
 */
package cz.mitalor.oriflamebackend.model.account

import com.google.gson.annotations.SerializedName

class PaymentDataResponse {
    @SerializedName("ProviderName") var providerName: String? = null
    @SerializedName("ProviderParameters") var providerParameters: ProviderParameters? = null

    /**
     * Declared inner, so each instance belongs to an outer PaymentDataResponse.
     */
    inner class ProviderParameters {
        @SerializedName("appid") var appId: String? = null
        @SerializedName("noncestr") var noncestr: String? = null
        /**
         * Named sPackage because package is a Kotlin keyword, while the JSON key stays package.
         */
        @SerializedName("package") var sPackage: String? = null
        @SerializedName("partnerid") var partnerId: String? = null
        @SerializedName("prepayid") var prepayId: String? = null
        @SerializedName("sign") var sign: String? = null
        @SerializedName("timestamp") var timestamp: String? = null
    }

    /**
     * Internal, so visible only inside this module, unlike the public provider fields above.
     */
    @SerializedName("ProviderId") internal var providerId: Int? = null
    @SerializedName("OnlinePaymentId") internal var onlinePaymentId: String? = null
    @SerializedName("PaymentState") internal var paymentState: String? = null
    @SerializedName("LocalizedErrorMessage") internal var errorMessage: String? = null

}
