/*
 * Builds the backend request URLs and returns fixed request strings, starting from host templates
 * that carry an XX market placeholder and, for content hosts, an APP placeholder. Most URL getters
 * run the same chain: replaceUrlLocale puts a market code in place of XX, addEnvironmentSuffix
 * appends the configured suffix to the first host label, replaceUrlAppId fills APP, and
 * replaceRussianUrl swaps the Russian host, before a fixed path is appended. The BackendConfig
 * supplies the suffix, app id, custom markets URL and notification URL. The two identity URLs are
 * mutable state changed through setters. One instance is kept in the companion, and a later
 * non-null config replaces the stored one.
 */
package cz.mitalor.oriflamebackend.util.constants

import android.net.Uri
import android.util.Log
import cz.mitalor.oriflamebackend.model.EnvironmentSuffix
import cz.mitalor.oriflamebackend.util.BackendConfig
import cz.mitalor.oriflamebackend.util.LocaleUtils
import cz.mitalor.oriflamebackend.util.StringUtils
import java.util.Locale

/**
 * The constructor is private, so instances come from getInstance. With a null config no
 * environment suffix or app id is applied, and getMarketsUrl throws.
 */
class LiveConstants private constructor(private var config: BackendConfig?) :
    BackendConstants {

    private val OAUTH_ACCESS_TOKEN_URL = "/connect/token"
    private val ESHOP_API_SSO =
        "iframe/sso.aspx?isMobile=true&ds={984C3E8E-77E3-4286-BBCD-1EC707C64B98}&iframeId=web-api-init&locale=cs_CZ&JSESSIONID="
    private val MODE_SELECTOR_ENABLED = "enabled"
    private val MODE_SELECTOR_DISABLED = "disabled"
    private val GLOBAL_LOCALE = "en-CC"
    private val DEFAULT_CREDENTIALS_USERNAME = "online"
    private val DEFAULT_CREDENTIALS_PASSWORD = "DEFAULT_PASSWORD_PLACEHOLDER"
    private val API_DEFAULT_PREFIX = "api4"
    private val ORISALES_SET_COOKIE = "set-cookie"
    private val ESHOP_API_FORGOT = "eshop/api/consultant/forgotpassword/"
    private val ESHOP_API = "system/admin/BrowserApp/"
    private val ESHOP_API_LOGIN = ESHOP_API + "Login"
    /**
     * Host template with the XX market placeholder; BASKET_URL extends it, so basket URLs go
     * through the same market substitution.
     */
    private val SYSTEM_AJAX_URL = "https://XX.retailer.example/system/ajax/"
    private val BASKET_URL = SYSTEM_AJAX_URL + "Basket/"
    private val OAUTH_ACCESS_LOGIN_URL = "/login/token"
    private val ACCOUNT_API_V1 = "api/v1/accounts/account"
    private val USER_AGENT_SUFFIX = " AndroidBackendLibrary 0.3.1 (3001)"
    private val USER_AGENT_FOR_REQUESTS = "Retailer Beauty Android$USER_AGENT_SUFFIX"
    private val MARKETDATA_SETTINGS = "marketdata?path=settings"
    private val APPSUITE_SETTINGS = "api/online/appsuite/settings"
    private val VERSIONS_PATH = "marketdata?path=versions/android"
    private val API_IDENTITY_LOGIN_STATUS_URL = "api/v1/system/loginInfo/loginStatus"
    private val ACCOUNT_API = "api/v1/accounts/account/"
    private val ACCOUNT_API_SEND_TEMPORARY_PASSWORD = "SendTemporaryPassword"
    private val ACCOUNT_API_RESET_PASSWORD = "/resetPassword"
    private val API_IDENTITY_CONFIG_URL = "api/v1/system/identityServerEndpoints"
    /**
     * Carries both XX and APP; APP stays in the URL when replaceUrlAppId gets a null app id.
     */
    private val DEFAULT_SITECORE_URL = "https://XX.retailer.example/api/online/APP/"
    private val DEFAULT_BASE_URL = "https://XX.retailer.example/"
    private val TAG = "BackendConstants"
    private val TIMESTAMPS_URL = "TimeStamps?path="
    private val TIMESTAMPS_URL_LOCALE_PARAMETER = "&locale="
    private val LABELS_URL_PATH = "Labels"
    private val MARKETS_URL_PATH = "EnabledMarkets"
    private val LABELS_URL = "MarketData?path=Labels&locale="

    /**
     * Empty until setIdentityApiUrl is called, so getLoginTokenUrl before that yields only
     * "/login/token".
     */
    private var IDENTITY_API_URL = ""
    private var DEFAULT_IDENTITY_URL = "https://identityXX.retailer.example/identity"

    private val AZURE_REGISTER_TEMPLATE_PATH = "api/v1/Notifications/RegisterTemplate"

    private val AZURE_SERVER_URL_DEV = "https://notificationcenter-dev.example/"
    private val AZURE_SERVER_URL_UAT = "https://notificationcenter-test.example/"
    private val AZURE_SERVER_URL_STG = "https://notificationcenter-stg.example/"
    private val AZURE_SERVER_URL_PAT = "https://notificationcenter-pat.example/"
    private val AZURE_SERVER_URL_LIVE = "https://notificationcenter-live.example/"

    // Cloud Reco
    private val CLOUD_RECO_API_V1 = "api/v1/cms/catalogue/"
    private val CLOUD_RECO_API_V1_PAGE = "/page/"
    private val CLOUD_RECO_API_V1_EXTRA_CONTENT = "/extraContent"

    /**
     * isIdentityUrlChanged compares against the raw value stored here.
     */
    override fun setIdentityApiUrl(url: String) {
        IDENTITY_API_URL = url
    }

    override fun setIdentityBaseUrl(url: String) {
        DEFAULT_IDENTITY_URL = url
    }

    override fun getIdentityConfigUrl(locale: String): String {
        return getEshopUrl(locale) + API_IDENTITY_CONFIG_URL
    }

    override fun getIdentityLoginStatusUrl(locale: String): String {
        return getEshopUrl(locale) + API_IDENTITY_LOGIN_STATUS_URL
    }

    override fun getEshopUrl(country: String): String? {
        return try {
            replaceRussianUrl(
                addEnvironmentSuffix(
                    replaceUrlLocale(DEFAULT_BASE_URL, country)
                )
            )
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
            ""
        }
    }

    /**
     * No exception handling here, so a malformed locale throws to the caller.
     */
    override fun getMarketdataSettingsUrl(app: String, locale: String): String {
        return replaceRussianUrl(
            replaceUrlAppId(
                addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, locale)),
                app
            )
        ) + MARKETDATA_SETTINGS
    }

    override fun getAppSuiteUrl(country: String): String {
        return replaceRussianUrl(
            addEnvironmentSuffix(
                replaceUrlLocale(DEFAULT_BASE_URL, country)
            )
        ) + APPSUITE_SETTINGS
    }

    /**
     * The global market id is "cc". That becomes "api4" without a suffix, "we" for the staging
     * suffix, and stays "cc" for other suffixes before the versions path is appended.
     */
    override fun getVersionsUrl(app: String): String {
        val url = replaceRussianUrl(
            replaceUrlAppId(
                addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, getGlobalMarketId())),
                app
            )
        )
        return "$url$VERSIONS_PATH"
    }

    override fun getModeSelectorDisabled(): String = MODE_SELECTOR_DISABLED

    override fun getModeSelectorEnabled(): String = MODE_SELECTOR_ENABLED

    override fun getOrisalesSetCookie(): String = ORISALES_SET_COOKIE

    override fun getApiDefaultPrefix(): String = API_DEFAULT_PREFIX

    override fun getDefaultCredentialsUsername(): String = DEFAULT_CREDENTIALS_USERNAME

    override fun getDefaultCredentialsPassword(): String = DEFAULT_CREDENTIALS_PASSWORD

    override fun getGlobalLocale(): String = GLOBAL_LOCALE

    /**
     * XX is dropped and, for the staging environment, "stg" is renamed to "staging".
     */
    override fun getIdentityApiUrl(): String? {
        return replaceIdentityStagingSuffix(IDENTITY_API_URL.replace("XX", ""))
    }

    override fun getDefaultIdentityUrl(): String? = replaceIdentityStagingSuffix(DEFAULT_IDENTITY_URL.replace("XX", ""))

    override fun getEshopApiForgot(): String = ESHOP_API_FORGOT

    override fun getEshopApiLogin(): String = ESHOP_API_LOGIN

    override fun getEshopApiSso(): String = ESHOP_API_SSO

    override fun getOauthAccessTokenUrl(): String = OAUTH_ACCESS_TOKEN_URL

    /**
     * Appends "/connect/token" to the resolved identity URL, so it follows the same XX removal and
     * staging rename.
     */
    override fun getAccessTokenUrl(): String? {
        val defaultIdentityUrl = getDefaultIdentityUrl()
        return if (defaultIdentityUrl != null) {
            defaultIdentityUrl + OAUTH_ACCESS_TOKEN_URL
        } else {
            null
        }
    }

    /**
     * Uses the stored identity API URL as set, without the XX removal or staging rename that
     * getIdentityApiUrl applies.
     */
    override fun getLoginTokenUrl(): String = IDENTITY_API_URL + OAUTH_ACCESS_LOGIN_URL

    override fun getResetPasswordUrl(country: String): String {
        // Produces a path ending "api/v1/accounts/account/resetPassword" on the market host.
        return getUrlWithCountry(country) + ACCOUNT_API_V1 + ACCOUNT_API_RESET_PASSWORD
    }

    override fun getBasketUrl(country: String): String? {
        return replaceRussianUrl(
            addEnvironmentSuffix(
                replaceUrlLocale(BASKET_URL, country)
            )
        )
    }

    override fun getBasketQuantityUrl(country: String): String {
        return getBasketUrl(country) + "GetActualBasketQuantity"
    }

    override fun getEshopApiUrl(country: String): String? {
        return try {
            replaceRussianUrl(
                addEnvironmentSuffix(
                    replaceUrlLocale("https://XX-eshop.retailer.example/", country)
                )!!
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun getUrlWithCountry(country: String): String? {
        return try {
            replaceRussianUrl(addEnvironmentSuffix(replaceUrlLocale(DEFAULT_BASE_URL, country)))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The username is percent-encoded into loginString. If building throws and
     * ConstantsProvider.isTesting is set, the raw username is inserted instead; otherwise null is
     * returned.
     */
    override fun getAccountInfoUrl(country: String, username: String): String? {
        return try {
            String.format(
                getUrlWithCountry(country) + ACCOUNT_API_V1 + "?loginString=%s",
                Uri.encode(username)
            )
        } catch (e: Exception) {
            if (ConstantsProvider.isTesting) {
                String.format(
                    getUrlWithCountry(country) + ACCOUNT_API_V1 + "?loginString=%s",
                    username
                )
            } else {
                null
            }
        }
    }

    /**
     * Same encoding and fallback as getAccountInfoUrl; the query asks for the temporary password
     * over both Email and Sms channels.
     */
    override fun getEcommerceAccountSendTemporaryPasswordUrl(
        country: String,
        username: String
    ): String? {
        return try {
            String.format(
                getUrlWithCountry(country) + ACCOUNT_API + ACCOUNT_API_SEND_TEMPORARY_PASSWORD + "?loginString=%s&channels[]=Email&channels[]=Sms",
                Uri.encode(username)
            )
        } catch (e: Exception) {
            if (ConstantsProvider.isTesting) {
                String.format(
                    getUrlWithCountry(country) + ACCOUNT_API + ACCOUNT_API_SEND_TEMPORARY_PASSWORD + "?loginString=%s&channels[]=Email&channels[]=Sms",
                    username
                )
            } else {
                null
            }
        }
    }

    /**
     * This runs after addEnvironmentSuffix, so a suffixed host such as "ru-stg.retailer.example"
     * no longer contains the searched text and is left unchanged.
     */
    private fun replaceRussianUrl(url: String?): String? {
        return url?.replace("ru.retailer.example", "www.retailer-ru.example")
    }

    // The GB and IE markets are served by the UK site
    override fun replaceUkMarket(inputMarketId: String?): String {
        // A null id throws on the non-null assertion. The comparison ignores case, but any other
        // code is returned in its original case.
        return when {
            inputMarketId!!.equals("gb", ignoreCase = true) -> "uk"
            inputMarketId.equals("ie", ignoreCase = true) -> "uk"
            else -> inputMarketId
        }
    }

    override fun isUat(url: String): Boolean {
        return url.lowercase().contains("-uat.") || url.lowercase().contains("-stg.")
    }

    /**
     * In testing mode the ids are concatenated unencoded; otherwise each id is percent-encoded and
     * placed into its %s slot in order.
     */
    override fun getPaymentDataUrl(country: String, customerId: String, orderId: String): String {
        return if (ConstantsProvider.isTesting) {
            getUrlWithCountry(country) + "api/v1/payments/customer/" + customerId + "/order/" + orderId + "/paymentData"
        } else {
            val uri: String = "api/v1/payments/customer/%s/order/%s/paymentData"
            val encode: String = Uri.encode(customerId)
            val encode2: String = Uri.encode(orderId)

            String.format(
                getUrlWithCountry(country) + uri,
                encode, encode2
            )
        }
    }

    // Appends the environment suffix to the first part of the host, e.g. "https://XX" -> "https://XX-stg"
    private fun addEnvironmentSuffix(url: String?): String? {
        // A null config, a null suffix, or a null or empty URL leaves the URL unchanged.
        val environmentSuffix = config?.environmentSuffix
        return if (url == null || url.isEmpty() || environmentSuffix == null) {
            url
        } else {
            var environmentSuffixInHost = ""
            if (environmentSuffix.getSuffix() != null) {
                environmentSuffixInHost = environmentSuffix.getSuffix().orEmpty()
            }

            if (environmentSuffixInHost.isNotEmpty()) {
                // The split is on every dot, but only the first piece (scheme plus first host
                // label) is changed before the pieces are rejoined with dots.
                val urlParts = url.split(".").toTypedArray()
                urlParts[0] = urlParts[0] + "-" + environmentSuffixInHost
                StringUtils.joinStringArray(urlParts, ".")
            } else {
                url
            }
        }
    }

    // Replaces the XX placeholder in the url with the market code taken from the locale
    private fun replaceUrlLocale(url: String, locale: String): String {
        // A two-letter value is used as the market directly. Otherwise the part after the first
        // "-" is taken, e.g. "en-CC" becomes "cc", and a value without "-" throws
        // IndexOutOfBoundsException.
        var country = locale
        val environmentSuffix = config?.environmentSuffix
        country = if (country.length != 2) {
            country.split("-")[1].lowercase(Locale.ROOT)
        } else {
            country.lowercase(Locale.ROOT)
        }
        country = replaceUkMarket(country)
        // The global market "cc" has no host of its own: it maps to the "api4" prefix without a
        // suffix, and to "we" when the suffix matches staging.
        if (country == "cc" && environmentSuffix == null) {
            country = API_DEFAULT_PREFIX
        }
        if (country == "cc" &&
            environmentSuffix != null &&
            environmentSuffix.getSuffix() != null &&
            environmentSuffix.getSuffix() == EnvironmentSuffix.STAGING.getSuffix()) {
            country = "we"
        }
        return url.replace("XX", country)
    }

    private fun replaceIdentityStagingSuffix(url: String?): String? {
        if (url != null && url.contains("stg")) {
            if (config?.environmentSuffix != null) {
                return if (config?.environmentSuffix == EnvironmentSuffix.STAGING) {
                    url.replaceFirst("stg", "staging")
                } else {
                    url
                }
            }
        }

        return url
    }

    /**
     * True if either value differs from what is stored, letting callers decide whether to call the
     * setters.
     */
    override fun isIdentityUrlChanged(newIdentityUrl: String, newIdentityApiUrl: String): Boolean {
        return DEFAULT_IDENTITY_URL != newIdentityUrl || IDENTITY_API_URL != newIdentityApiUrl
    }

    /**
     * A non-empty custom URL wins. Otherwise both an environment suffix and an app id must be
     * configured, or IllegalStateException is thrown.
     */
    override fun getMarketsUrl(): String {
        val customMarketsUrl = config?.customMarketsUrl
        return if (customMarketsUrl != null && customMarketsUrl.isNotEmpty()) {
            customMarketsUrl
        } else if (config?.environmentSuffix != null && config?.appId != null) {
            getSitecoreUrl(config?.appId) + MARKETS_URL_PATH
        } else {
            throw IllegalStateException("Couldn't get markets url.")
        }
    }

    /**
     * Built for the global locale "en-CC", so the host follows the "cc" rules in replaceUrlLocale.
     */
    override fun getSitecoreUrl(app: String?): String? {
        return replaceUrlAppId(
            addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, getGlobalLocale())),
            app
        )
    }

    /**
     * With a null app id the URL is returned as is, still containing APP.
     */
    private fun replaceUrlAppId(url: String?, appId: String?): String? {
        var returnUrl = url
        if (appId != null) {
            returnUrl = url?.replace("APP", appId)
        }
        return returnUrl
    }

    /**
     * "en-CC" gives "cc".
     */
    override fun getGlobalMarketId(): String = getGlobalLocale().split("-")[1].lowercase(Locale.ROOT)

    override fun getLabelsTimestampUrl(locale: String): String {
        // The host is chosen from LocaleUtils.getCountryCode(locale), while the full locale goes
        // into the query.
        return replaceUrlAppId(
            addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, LocaleUtils.getCountryCode(locale))),
            config?.appId
        ) + TIMESTAMPS_URL + LABELS_URL_PATH + TIMESTAMPS_URL_LOCALE_PARAMETER + locale
    }

    override fun getMarketsTimestampUrl(locale: String): String {
        return getSitecoreUrl(config?.appId) + TIMESTAMPS_URL + MARKETS_URL_PATH + TIMESTAMPS_URL_LOCALE_PARAMETER + locale
    }

    override fun getLabelsUrl(locale: String): String {
        // Requires a "-" in the locale, otherwise IndexOutOfBoundsException propagates. Example:
        // "cs-CZ" gives host "cz" and ends with "MarketData?path=Labels&locale=cs-CZ".
        val country = locale.split("-")[1].lowercase(Locale.ROOT)
        return replaceUrlAppId(
            addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, country)),
            config?.appId
        ) + LABELS_URL + locale
    }

    override fun getAzureRegisterTemplatePath(): String = AZURE_REGISTER_TEMPLATE_PATH

    /**
     * Returns "" when there is no config or no notification center environment.
     */
    override fun getAzureServerUrl(): String = config?.notificationCenterEnvironment?.url ?: ""

    override fun getCloudRecoApiUrl(market: String, catalogueId: String, pageId: String): String {
        // getEshopUrl returns "" on failure, in which case only the relative catalogue path
        // remains.
        return getEshopUrl(market) + CLOUD_RECO_API_V1 + catalogueId + CLOUD_RECO_API_V1_PAGE + pageId + CLOUD_RECO_API_V1_EXTRA_CONTENT
    }

    companion object {
        private var instance: LiveConstants? = null

        /**
         * A later call with a non-null config replaces the stored config. A null argument keeps
         * the existing one.
         */
        fun getInstance(backendConfig: BackendConfig?): LiveConstants {
            return if (instance != null) {
                instance!!.also { instance ->
                    backendConfig?.let { instance.config = backendConfig }
                }
            } else {
                instance = LiveConstants(backendConfig)
                instance!!
            }
        }
    }

    init {
        // Every construction also registers itself as the shared instance.
        instance = this
    }
}
