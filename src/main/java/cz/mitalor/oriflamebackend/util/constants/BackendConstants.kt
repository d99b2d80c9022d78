/*
 * Declares one contract for the backend URLs, credentials, cookie values and market or locale ids
 * that the rest of the backend reads, so ConstantsProvider can hand out a live, mock or custom
 * implementation interchangeably. Most getters build an endpoint from arguments such as country,
 * locale, app, username or ids. Several return nullable strings, so callers must handle null. The
 * identity base and API URLs are the only values with setters, which makes implementations
 * stateful.
 */
package cz.mitalor.oriflamebackend.util.constants

interface BackendConstants {
    fun getOrisalesSetCookie(): String
    fun getGlobalLocale(): String
    fun getGlobalMarketId(): String
    fun getAzureServerUrl(): String
    fun getAzureRegisterTemplatePath(): String
    fun getAccountInfoUrl(country: String, username: String): String?
    fun getResetPasswordUrl(country: String): String
    fun getEcommerceAccountSendTemporaryPasswordUrl(country: String, username: String): String?
    fun getIdentityConfigUrl(locale: String): String
    fun getIdentityLoginStatusUrl(locale: String): String
    fun getEshopApiUrl(country: String): String?
    fun getModeSelectorEnabled(): String
    fun getModeSelectorDisabled(): String
    fun getBasketUrl(country: String): String?
    fun getBasketQuantityUrl(country: String): String
    fun getDefaultCredentialsUsername(): String
    fun getDefaultCredentialsPassword(): String
    fun getMarketsUrl(): String
    fun getMarketsTimestampUrl(locale: String): String
    fun getLabelsUrl(locale: String): String
    fun getLabelsTimestampUrl(locale: String): String
    fun getMarketdataSettingsUrl(app: String, locale: String): String
    fun getVersionsUrl(app: String): String
    fun getDefaultIdentityUrl(): String?
    fun replaceUkMarket(inputMarketId: String?): String?
    fun getApiDefaultPrefix(): String
    fun getAccessTokenUrl(): String?
    fun getOauthAccessTokenUrl(): String
    fun getPaymentDataUrl(country: String, customerId: String, orderId: String): String
    fun getSitecoreUrl(app: String?): String?
    fun getIdentityApiUrl(): String?
    fun getAppSuiteUrl(country: String): String
    fun getCloudRecoApiUrl(market: String, catalogueId: String, pageId: String): String
    fun getEshopUrl(country: String): String?
    fun getUrlWithCountry(country: String): String?
    fun getEshopApiSso(): String
    fun getEshopApiLogin(): String
    fun getEshopApiForgot(): String
    fun getLoginTokenUrl(): String
    /**
     * Takes both identity URLs together, so a caller can check the pair before using
     * setIdentityBaseUrl and setIdentityApiUrl.
     */
    fun isIdentityUrlChanged(newIdentityUrl: String, newIdentityApiUrl: String): Boolean
    fun setIdentityBaseUrl(url: String)
    fun setIdentityApiUrl(url: String)
    fun isUat(url: String): Boolean
}
