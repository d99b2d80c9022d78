/*
 * Builds backend URLs for a market from template URLs whose host holds an "XX" market slot and
 * whose path may hold an "APP" app slot. Each getter fills the market slot with a two-letter
 * market id, adds the configured environment suffix to the first host label, and for most eshop
 * hosts rewrites the ru host, then appends a fixed path or query. One shared CustomUrlsConstants
 * exists: the private constructor stores itself in the companion, and getInstance either creates
 * it or swaps in a new BackendConfig. setCustomUrls replaces the template bases and rebuilds the
 * URLs derived from them, so it must run before the getters for them to use the custom hosts.
 */
package cz.mitalor.oriflamebackend.util.constants

import android.net.Uri
import cz.mitalor.oriflamebackend.model.EnvironmentSuffix
import cz.mitalor.oriflamebackend.util.BackendConfig
import cz.mitalor.oriflamebackend.util.LocaleUtils
import cz.mitalor.oriflamebackend.util.StringUtils
import java.util.Locale

/**
 * config stays nullable and mutable; while it is null no environment suffix or app id is applied,
 * "cc" becomes API_DEFAULT_PREFIX, and getMarketsUrl throws.
 */
class CustomUrlsConstants private constructor(private var config: BackendConfig?) : BackendConstants {

    private val OAUTH_ACCESS_TOKEN_URL = "/connect/token"
    private val OAUTH_ACCESS_LOGIN_URL = "/login/token"
    private val ACCOUNT_API_V1 = "api/v1/accounts/account"
    private val ACCOUNT_API = "api/v1/accounts/account/"
    private val ACCOUNT_API_SEND_TEMPORARY_PASSWORD = "SendTemporaryPassword"
    private val ACCOUNT_API_RESET_PASSWORD = "/resetPassword"
    private val TAG = "BackendConstants"
    private val MODE_SELECTOR_ENABLED = "enabled"
    private val MODE_SELECTOR_DISABLED = "disabled"
    /**
     * getGlobalMarketId splits this on "-" and lowercases the second part to "cc", which
     * replaceUrlLocale then maps to API_DEFAULT_PREFIX or "we".
     */
    private val GLOBAL_LOCALE = "en-CC" // Global locale
    private val DEFAULT_CREDENTIALS_USERNAME = "online"
    private val DEFAULT_CREDENTIALS_PASSWORD = "<default-credentials-password>"
    private val API_DEFAULT_PREFIX = "api4" // Base prefix for API

    private val MARKETDATA_SETTINGS = "marketdata?path=settings"
    private val TIMESTAMPS_URL = "TimeStamps?path="
    private val TIMESTAMPS_URL_LOCALE_PARAMETER = "&locale="
    private val LABELS_URL_PATH = "Labels"
    private val MARKETS_URL_PATH = "EnabledMarkets"
    private val LABELS_URL = "MarketData?path=Labels&locale="
    private val APPSUITE_SETTINGS = "api/online/appsuite/settings"
    private val VERSIONS_PATH = "marketdata?path=versions/android"
    private val API_IDENTITY_CONFIG_URL = "api/v1/system/identityServerEndpoints"
    private val API_IDENTITY_LOGIN_STATUS_URL = "api/v1/system/loginInfo/loginStatus"

    private val ORISALES_SET_COOKIE = "set-cookie"

    /**
     * These hosts are set once at construction; the three URLs below and SYSTEM_AJAX_URL are built
     * from DEFAULT_BASE_URL at that time, so setCustomUrls has to recompute them whenever the base
     * changes.
     */
    private var DEFAULT_BASE_URL = "https://XX.shop.example/"
    private var BECOME_CONSULTANT_URL = DEFAULT_BASE_URL + "business-opportunity/become-consultant"
    private var TERMS_AND_CONDITION_URL = DEFAULT_BASE_URL + "terms-and-conditions/shop-app"

    private var DEFAULT_SITECORE_URL = DEFAULT_BASE_URL + "api/online/APP/"

    /**
     * Stays empty until setIdentityApiUrl is called, so getLoginTokenUrl returns only
     * "/login/token" before that.
     */
    private var IDENTITY_API_URL = ""

    private var DEFAULT_IDENTITY_URL = "https://identityXX.shop.example/identity"

    private var GLOBAL_MARKET_AUTHORITY = "cc.shop.example"

    private var ESHOP_API_URL = "https://XX-eshop.shop.example/"
    private val ESHOP_API_FORGOT = "eshop/api/consultant/forgotpassword/"
    private val ESHOP_API = "system/admin/BrowserApp/"
    private val ESHOP_API_LOGIN = ESHOP_API + "Login"
    /**
     * The query ends with an empty JSESSIONID parameter, so text appended to this string becomes
     * that parameter's value; the locale parameter is fixed.
     */
    private val ESHOP_API_SSO = "iframe/sso.aspx?isMobile=true&ds={984C3E8E-77E3-4286-BBCD-1EC707C64B98}&iframeId=web-api-init&locale=cs_CZ&JSESSIONID="

    private var SYSTEM_AJAX_URL = DEFAULT_BASE_URL + "system/ajax/"
    private var BASKET_URL = SYSTEM_AJAX_URL + "Basket/"
    private val AZURE_REGISTER_TEMPLATE_PATH = "api/v1/Notifications/RegisterTemplate"

    private val CLOUD_RECO_API_V1 = "api/v1/cms/catalogue/"
    private val CLOUD_RECO_API_V1_PAGE = "/page/"
    private val CLOUD_RECO_API_V1_EXTRA_CONTENT = "/extraContent"

    /**
     * Publishes the new object as the shared instance; getInstance relies on this to return it on
     * later calls.
     */
    init {
        instance = this
    }

    override fun getIdentityConfigUrl(locale: String): String {
        return getEshopUrl(locale) + API_IDENTITY_CONFIG_URL
    }

    override fun getIdentityLoginStatusUrl(locale: String): String {
        return getEshopUrl(locale) + API_IDENTITY_LOGIN_STATUS_URL
    }

    private var customUrlsSet = false

    override fun isUat(url: String): Boolean {
        return url.toLowerCase().contains("-uat.") || url.toLowerCase().contains("-stg.")
    }

    fun setCustomUrls(customUrls: CustomUrls?) {
        val tmp = customUrls ?: CustomUrls()
        // A null argument restores every default host but leaves customUrlsSet unchanged; only a
        // non-null argument updates the flag.
        if (customUrls != null) customUrlsSet = !customUrls.areUrlsDefault()

        DEFAULT_BASE_URL = tmp.baseUrl
        BECOME_CONSULTANT_URL = DEFAULT_BASE_URL + "business-opportunity/become-consultant"
        TERMS_AND_CONDITION_URL = DEFAULT_BASE_URL + "terms-and-conditions/shop-app"
        DEFAULT_SITECORE_URL = DEFAULT_BASE_URL + "api/online/APP/"
        SYSTEM_AJAX_URL = DEFAULT_BASE_URL + "system/ajax/"
        BASKET_URL = SYSTEM_AJAX_URL + "Basket/"

        GLOBAL_MARKET_AUTHORITY = tmp.globalMarketAuthority
        DEFAULT_IDENTITY_URL = tmp.defaultIdentityUrl
        ESHOP_API_URL = tmp.eshopApiUrl
    }

    override fun getIdentityApiUrl(): String {
        return addStagingSuffix(IDENTITY_API_URL.replace("XX", ""))
    }

    override fun setIdentityApiUrl(url: String) {
        IDENTITY_API_URL = url
    }

    override fun setIdentityBaseUrl(url: String) {
        DEFAULT_IDENTITY_URL = url
    }

    override fun getDefaultIdentityUrl(): String {
        return addStagingSuffix(DEFAULT_IDENTITY_URL.replace("XX", ""))
    }

    override fun getApiDefaultPrefix(): String {
        return API_DEFAULT_PREFIX
    }

    override fun getEshopUrl(country: String): String? {
        try {
            return replaceRussianUrl(addEnvironmentSuffix(country.replaceUrlLocale(DEFAULT_BASE_URL)))
        } catch (ignored: Exception) {
        }

        return null
    }

    override fun getGlobalLocale(): String {
        return GLOBAL_LOCALE
    }

    override fun getGlobalMarketId(): String {
        // Throws if GLOBAL_LOCALE ever lacks a "-", since this split is not guarded.
        return GLOBAL_LOCALE.split("-".toRegex()).toTypedArray()[1].toLowerCase(Locale.getDefault())
    }

    override fun getEshopApiUrl(country: String): String? {
        try {
            return replaceRussianUrl(addEnvironmentSuffix(country.replaceUrlLocale(ESHOP_API_URL)))
        } catch (ignored: Exception) {
        }

        return null
    }

    override fun getMarketdataSettingsUrl(app: String, locale: String): String {
        // The app id is filled after the suffix is added, so the suffix split on "." only sees the
        // host; every "APP" in the URL is replaced.
        return replaceRussianUrl(addEnvironmentSuffix(locale.replaceUrlLocale(DEFAULT_SITECORE_URL)).replaceUrlAppId(app)) + MARKETDATA_SETTINGS
    }

    override fun getAppSuiteUrl(country: String): String {
        return replaceRussianUrl(addEnvironmentSuffix(country.replaceUrlLocale(DEFAULT_BASE_URL))) + APPSUITE_SETTINGS
    }

    override fun getVersionsUrl(app: String): String {
        // Always uses the global market id "cc", so the host becomes "api4", "we" on staging, or
        // "cc" with any other suffix.
        return replaceRussianUrl(addEnvironmentSuffix(getGlobalMarketId().replaceUrlLocale(DEFAULT_SITECORE_URL)).replaceUrlAppId(app)) + VERSIONS_PATH
    }

    override fun getAccessTokenUrl(): String? {
        return getDefaultIdentityUrl() + OAUTH_ACCESS_TOKEN_URL
    }

    override fun getLoginTokenUrl(): String {
        // Uses the stored value as is, without the "XX" removal or staging rewrite that
        // getIdentityApiUrl applies.
        return IDENTITY_API_URL + OAUTH_ACCESS_LOGIN_URL
    }

    override fun getUrlWithCountry(country: String): String? {
        try {
            // Add country id to hosts
            return replaceRussianUrl(addEnvironmentSuffix(country.replaceUrlLocale(DEFAULT_BASE_URL)))
        } catch (ignored: Exception) {
        }

        // If there is exception, return null
        return null
    }

    override fun getResetPasswordUrl(country: String): String {
        return getUrlWithCountry(country) + ACCOUNT_API_V1 + ACCOUNT_API_RESET_PASSWORD
    }

    override fun getBasketUrl(country: String): String? {
        return replaceRussianUrl(addEnvironmentSuffix(country.replaceUrlLocale(BASKET_URL)))
    }

    override fun getBasketQuantityUrl(country: String): String {
        return getBasketUrl(country) + "GetActualBasketQuantity"
    }

    override fun getAccountInfoUrl(country: String, username: String): String? {
        try {
            // If Uri.encode throws and ConstantsProvider.isTesting is set, the username is
            // inserted unencoded; otherwise the method returns null.
            return String.format(getUrlWithCountry(country) + ACCOUNT_API_V1 + "?loginString=%s", Uri.encode(username))
        } catch (e: Exception) {
            if (ConstantsProvider.isTesting) {
                return String.format(getUrlWithCountry(country) + ACCOUNT_API_V1 + "?loginString=%s", username)
            }
        }

        return null
    }

    override fun getEcommerceAccountSendTemporaryPasswordUrl(country: String, username: String): String? {
        try {
            // The query asks for the temporary password on both the Email and Sms channels; the
            // exception fallback matches getAccountInfoUrl.
            return String.format(getUrlWithCountry(country) + ACCOUNT_API + ACCOUNT_API_SEND_TEMPORARY_PASSWORD + "?loginString=%s&channels[]=Email&channels[]=Sms", Uri.encode(username))
        } catch (e: Exception) {
            if (ConstantsProvider.isTesting) {
                return String.format(getUrlWithCountry(country) + ACCOUNT_API + ACCOUNT_API_SEND_TEMPORARY_PASSWORD + "?loginString=%s&channels[]=Email&channels[]=Sms", username)
            }
        }

        return null
    }

    private fun replaceRussianUrl(url: String?): String? {
        return url?.replace("ru.shop.example", "www.shop-ru.example")
    }

    /**
     * ---------------------- Other
     */
    // Cookie
    override fun getOrisalesSetCookie(): String {
        return ORISALES_SET_COOKIE
    }

    // Mode selector disabled
    override fun getModeSelectorDisabled(): String {
        return MODE_SELECTOR_DISABLED
    }

    // Mode selector enabled
    override fun getModeSelectorEnabled(): String {
        return MODE_SELECTOR_ENABLED
    }

    /**
     * Login credentials for API access
     */
    // username
    override fun getDefaultCredentialsUsername(): String {
        return DEFAULT_CREDENTIALS_USERNAME
    }

    // pwd
    override fun getDefaultCredentialsPassword(): String {
        return DEFAULT_CREDENTIALS_PASSWORD
    }

    /**
     * No ru rewrite is applied here; GLOBAL_LOCALE "en-CC" resolves to "cc" in replaceUrlLocale.
     */
    override fun getSitecoreUrl(app: String?): String? {
        // Replace the market placeholder with the global market and the app placeholder with the given app id
        return addEnvironmentSuffix(GLOBAL_LOCALE.replaceUrlLocale(DEFAULT_SITECORE_URL)).replaceUrlAppId(app)
    }

    override fun getLabelsTimestampUrl(locale: String): String {
        // The country code from LocaleUtils is used as the market id directly when it has two
        // characters; the full locale is still sent as the query value.
        val countryId = LocaleUtils.getCountryCode(locale)

        return addEnvironmentSuffix(countryId.replaceUrlLocale(DEFAULT_SITECORE_URL)).replaceUrlAppId(config?.appId) + TIMESTAMPS_URL + LABELS_URL_PATH + TIMESTAMPS_URL_LOCALE_PARAMETER + locale
    }

    override fun getMarketsTimestampUrl(locale: String): String {
        return getSitecoreUrl(config?.appId) + TIMESTAMPS_URL + MARKETS_URL_PATH + TIMESTAMPS_URL_LOCALE_PARAMETER + locale
    }

    override fun getMarketsUrl(): String {
        // A non-empty customMarketsUrl wins outright; otherwise both environmentSuffix and appId
        // must be set, else this throws IllegalStateException.
        if (config?.customMarketsUrl != null && config?.customMarketsUrl!!.isNotEmpty())
            return  config?.customMarketsUrl!!
        else if (config?.environmentSuffix != null && config?.appId != null)
            return getSitecoreUrl(config?.appId) + MARKETS_URL_PATH
        else throw IllegalStateException("Couldn't get markets url.")
    }

    override fun getLabelsUrl(locale: String): String {
        // A locale without "-" throws here, because this split is not inside a try, unlike the one
        // in replaceUrlLocale.
        val marketId = locale.split("-".toRegex()).toTypedArray()[1].toLowerCase(Locale.getDefault())
        return addEnvironmentSuffix(marketId.replaceUrlLocale(DEFAULT_SITECORE_URL)).replaceUrlAppId(config?.appId) + LABELS_URL + locale
    }

    private fun addEnvironmentSuffix(url: String?): String? {
        val environmentSuffix = config?.environmentSuffix

        if (url.isNullOrEmpty() || environmentSuffix == null || environmentSuffix.suffix.isNullOrEmpty()) return url
        else {
            val splittedUrl = url!!.split(".").toTypedArray()
            splittedUrl[0] = splittedUrl[0] + "-" + environmentSuffix.suffix
            return StringUtils.joinStringArray(splittedUrl, ".")
        }
    }

    override fun replaceUkMarket(inputMarketId: String?): String {
        // Maps "gb" and "ie" to "uk" ignoring case; a null input throws at the !!, though
        // replaceUrlLocale always passes a value.
        val marketId = if (inputMarketId!!.equals("gb", true) || inputMarketId.equals("ie", true)) "uk" else inputMarketId
        return marketId
    }

    private fun String.replaceUrlLocale(url: String): String {
        val environmentSuffix = config?.environmentSuffix
        try {
            // A two-character receiver is the market id itself; a longer one must be
            // "lang-MARKET", e.g. "en-GB" gives "gb" and then "uk". Without "-" the exception is
            // swallowed and the URL is returned with "XX" still in it.
            val inputMarketId = if (length == 2) {
                this.toLowerCase(Locale.getDefault())
            } else {
                this.split("-".toRegex()).toTypedArray()[1].toLowerCase(Locale.getDefault())
            }

            val mId1 = replaceUkMarket(inputMarketId)

            val marketId = if (mId1.contentEquals("cc") && environmentSuffix == null) {
                API_DEFAULT_PREFIX
            } else if (mId1.contentEquals("cc") && environmentSuffix != null && environmentSuffix.suffix != null && environmentSuffix.suffix == EnvironmentSuffix.STAGING.suffix) {
                "we"
            } else mId1

            return url.replace("XX", marketId)
        } catch (ignored: Exception) {
        }

        return url
    }

    private fun String?.replaceUrlAppId(appId: String?): String? {
        // A null appId leaves the literal "APP" in the URL.
        return if (appId != null) this?.replace("APP", appId) else this
    }

    private fun addStagingSuffix(url: String): String {
        // Only the first "stg" becomes "staging", and only when the configured suffix is STAGING;
        // other URLs are returned unchanged.
        if (url.contains("stg")) {
            if (config?.environmentSuffix == EnvironmentSuffix.STAGING) return url.replaceFirst("stg".toRegex(), "staging")
            return url
        } else {
            return url
        }
    }

    override fun isIdentityUrlChanged(newIdentityUrl: String, newIdentityApiUrl: String): Boolean {
        // Compares the raw stored values, not the output of getDefaultIdentityUrl or
        // getIdentityApiUrl.
        return DEFAULT_IDENTITY_URL != newIdentityUrl || IDENTITY_API_URL != newIdentityApiUrl
    }

    override fun getEshopApiForgot(): String {
        return ESHOP_API_FORGOT
    }

    override fun getEshopApiLogin(): String {
        return ESHOP_API_LOGIN
    }

    override fun getEshopApiSso(): String {
        return ESHOP_API_SSO
    }

    override fun getOauthAccessTokenUrl(): String {
        return OAUTH_ACCESS_TOKEN_URL
    }

    override fun getPaymentDataUrl(country: String, customerId: String, orderId: String): String {
        // Throws NullPointerException when getUrlWithCountry returns null; both ids are
        // URL-encoded before being filled into the two %s slots.
        return (getUrlWithCountry(country)!! + "api/v1/payments/customer/%s/order/%s/paymentData")
                .format(Uri.encode(customerId), Uri.encode(orderId))
    }

    override fun getAzureRegisterTemplatePath(): String {
        return AZURE_REGISTER_TEMPLATE_PATH
    }

    override fun getAzureServerUrl(): String {
        // Returns an empty string when config or its notification environment is missing.
        return config?.notificationCenterEnvironment?.url ?: ""
    }

    override fun getCloudRecoApiUrl(market: String, catalogueId: String, pageId: String): String {
        return getEshopUrl(market) + CLOUD_RECO_API_V1 + catalogueId + CLOUD_RECO_API_V1_PAGE + pageId + CLOUD_RECO_API_V1_EXTRA_CONTENT
    }

    /**
     * The defaults mirror the initial host values of CustomUrlsConstants, so areUrlsDefault
     * matches an instance built with no arguments.
     */
    class CustomUrls(
        var globalMarketAuthority: String = "cc.shop.example",
        var baseUrl: String = "https://XX.shop.example/",
        var defaultIdentityUrl: String = "https://identityXX.shop.example/identity",
        var eshopApiUrl: String = "https://XX-eshop.shop.example/"
    ) : Any() {

        fun areUrlsDefault(): Boolean {
            val defaultUrls = CustomUrls()

            return baseUrl == defaultUrls.baseUrl
                    && globalMarketAuthority == defaultUrls.globalMarketAuthority
                    && defaultIdentityUrl == defaultUrls.defaultIdentityUrl
                    && eshopApiUrl == defaultUrls.eshopApiUrl
        }
    }

    companion object {

        private var instance: CustomUrlsConstants? = null

        /**
         * A null backendConfig never clears an existing config; the first call with null creates
         * the instance with no config, and a later non-null call fills it in.
         */
        fun getInstance(backendConfig: BackendConfig? = null): CustomUrlsConstants {
            if (instance != null) {
                if (backendConfig != null) instance!!.config = backendConfig
            } else instance = CustomUrlsConstants(backendConfig)
            return instance!!
        }
    }
}
