package cz.mitalor.oriflamebackend.util.constants

import android.net.Uri
import android.util.Log
import cz.mitalor.oriflamebackend.model.EnvironmentSuffix
import cz.mitalor.oriflamebackend.util.BackendConfig
import cz.mitalor.oriflamebackend.util.LocaleUtils
import cz.mitalor.oriflamebackend.util.StringUtils

class MockConstants(config: BackendConfig?): BackendConstants {

    private var config: BackendConfig? = config
    private val OAUTH_ACCESS_TOKEN_URL = "/connect/token"
    private val ESHOP_API_SSO = "iframe/sso.aspx?isMobile=true&ds={984C3E8E-77E3-4286-BBCD-1EC707C64B98}&iframeId=web-api-init&locale=cs_CZ&JSESSIONID="
    private val MODE_SELECTOR_ENABLED = "enabled"
    private val MODE_SELECTOR_DISABLED = "disabled"
    private val GLOBAL_LOCALE = "en-CC"
    private val DEFAULT_CREDENTIALS_USERNAME = "online"
    private val DEFAULT_CREDENTIALS_PASSWORD = "<DEFAULT_PASSWORD>"
    private val API_DEFAULT_PREFIX = "api4"
    private val ORISALES_SET_COOKIE = "set-cookie"
    private val ESHOP_API_FORGOT = "eshop/api/consultant/forgotpassword/"
    private val ESHOP_API = "system/admin/BrowserApp/"
    private val ESHOP_API_LOGIN = ESHOP_API + "Login"
    private val USER_AGENT_SUFFIX = " AndroidBackendLibrary 0.3.1 (3001)"
    private val USER_AGENT_FOR_REQUESTS = "Cosmetics App Android$USER_AGENT_SUFFIX"
    private val ACCOUNT_API = "api/v1/accounts/account/"
    private val ACCOUNT_API_SEND_TEMPORARY_PASSWORD = "SendTemporaryPassword"
    private val DEFAULT_SITECORE_URL = "https://XX.cosmetics.example/api/online/APP/"
    private val DEFAULT_BASE_URL = "https://stub.backend.example/"
    private val TAG = "BackendConstants"
    private val TIMESTAMPS_URL = "TimeStamps?path="
    private val TIMESTAMPS_URL_LOCALE_PARAMETER = "&locale="
    private val LABELS_URL_PATH = "Labels"
    private val MARKETS_URL_PATH = "EnabledMarkets"
    private val LABELS_URL = "MarketData?path=Labels&locale="
    private var IDENTITY_API_URL = ""
    private var DEFAULT_IDENTITY_URL = "https://identityXX.cosmetics.example/identity"
    private val AZURE_REGISTER_TEMPLATE_PATH = "api/v1/Notifications/RegisterTemplate"
    private val AZURE_SERVER_URL = "https://notifications-dev.example/"
    private val CLOUD_RECO_API_V1 = "api/v1/cms/catalogue/"
    private val CLOUD_RECO_API_V1_PAGE = "/page/"
    private val CLOUD_RECO_API_V1_EXTRA_CONTENT = "/extraContent"

    init {
        // Every construction, including a direct constructor call, replaces the shared instance
        // that getInstance returns.
        instance = this
    }

    companion object {
        private var instance: MockConstants? = null
        fun getInstance(backendConfig: BackendConfig?): MockConstants {

            if (instance != null) {
                // A null config keeps the config already held. A non-null one replaces it for
                // every holder of the instance.
                if (backendConfig != null) {
                    instance?.config = backendConfig
                }
                return instance as MockConstants
            }
            val newInstance = MockConstants(backendConfig)
            instance = newInstance
            return newInstance
        }
    }

    /**
     * Method for changing identity base url
     */
    override fun setIdentityBaseUrl(url: String) {
        // Only the stored value changes. The "XX" removal and the staging rewrite happen in
        // getDefaultIdentityUrl.
        DEFAULT_IDENTITY_URL = url
    }


    /**
     * Method replaces place holder in url. (XX -> country)
     * @return String or null if can't create url
     */
    override fun getEshopUrl(country: String): String? {
        var url: String? = null
        try {
            // On failure this returns null, while the sibling builders return an empty string.
            val urlEshop = addEnvironmentSuffix(replaceUrlLocale(DEFAULT_BASE_URL, country))!!
            // This runs after the environment suffix is added. With a suffix, the host reads
            // "ru-S.cosmetics.example", so the Russian host mapping only takes effect when no
            // suffix is configured.
            url = replaceRussianUrl(urlEshop)
        } catch (e: Exception) {
        }
        return url
    }

    /**
     * Method for replacing place holder in eshop api url. (XX -> country)
     * @return String or empty string if can't create url
     */
    override fun getEshopApiUrl(country: String): String {
        var url = ""
        try {
            val urlEshop = addEnvironmentSuffix(replaceUrlLocale("https://XX-eshop.cosmetics.example/", country))!!
            url = replaceRussianUrl(urlEshop)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
        return url
    }

    /**
     * Method for replacing place holder in eshop url. (XX -> country)
     * Replace russian url
     * @return String or empty string if can't create url
     */
    override fun getUrlWithCountry(country: String): String {
        var url = ""
        try {
            val urlWithLocale = addEnvironmentSuffix(replaceUrlLocale(DEFAULT_BASE_URL, country))!!
            url = replaceRussianUrl(urlWithLocale)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
        return url
    }

    /**
     * Method for replacing place holder in ecommerce url. (XX -> country)
     * Replace russian url
     * @return String or empty string if can't create url
     */
    override fun getEcommerceAccountSendTemporaryPasswordUrl(country: String, username: String): String {
        var url = ""
        try {
            // The username is URI-encoded before formatting, so characters such as "&" or "%"
            // cannot alter the query. The two channels[] parameters are fixed.
            url = String.format(
                getUrlWithCountry(country) + ACCOUNT_API + ACCOUNT_API_SEND_TEMPORARY_PASSWORD + "?loginString=%s&channels[]=Email&channels[]=Sms", Uri.encode(username))
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
        return url
    }

    /**
     * Method for replacing russian url part
     * @return String of altered URL
     */
    private fun replaceRussianUrl(url: String): String {
        return url.replace("ru.cosmetics.example", "www.cosmetics-ru.example")
    }

    /**
     * Method for replacing code if market is UK -> gb and ie markets are mapped to uk
     * @return String market code replaced as UK code.
     */
    override fun replaceUkMarket(inputMarketId: String?): String? {
        // The match ignores case, and both "gb" and "ie" map to lowercase "uk". Null and every
        // other value are returned unchanged.
        return if ("gb".equals(inputMarketId, ignoreCase = true) || "ie".equals(inputMarketId, ignoreCase = true)) {
            "uk"
        } else {
            inputMarketId
        }
    }

    /**
     * Method for checking if the provided URL is from UAT or staging
     * @return true if provided URL is for UAT or staging, otherwise false
     */
    override fun isUat(url: String): Boolean {
        // This is a substring match ignoring case. Any URL containing "-uat." or "-stg." anywhere,
        // not only in the host, counts.
        val urlLowerCase = url.toLowerCase()
        return urlLowerCase.contains("-uat.") || urlLowerCase.contains("-stg.")
    }

    /**
     * Method replaces place holder in identity api url. (XX -> "")
     * @return String configured identity api url.
     */
    override fun getIdentityApiUrl(): String? {
        // This is empty until setIdentityApiUrl is called, and then an empty string is returned.
        return replaceIdentityStagingSuffix(IDENTITY_API_URL.replace("XX", ""))
    }

    /**
     * Method for changing identity api url
     * @param url representing identity api URL
     */
    override fun setIdentityApiUrl(url: String) {
        IDENTITY_API_URL = url
    }

    /**
     * Method replaces place holder in default identity url. (XX -> "")
     * @return String configured identity url.
     */
    override fun getDefaultIdentityUrl(): String? {
        return replaceIdentityStagingSuffix(DEFAULT_IDENTITY_URL.replace("XX", ""))
    }

    /**
     * Method for adding environment suffix based on selected environment - staging | production
     * @return String URL with added environment suffix
     */
    private fun addEnvironmentSuffix(url: String?): String? {
        val suffix = config?.environmentSuffix
        return if (url != null && url.isNotEmpty() && suffix != null && suffix.suffix != null && suffix.suffix.isNotEmpty()) {
            val parts = url.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
            parts[0] = parts[0] + "-" + suffix.suffix
            StringUtils.joinStringArray(parts, ".")
        } else {
            url
        }
    }

    /**
     * Method replaces place holder in ulr. (XX -> market)
     * @return String - configured url with market id.
     */
    private fun replaceUrlLocale(url: String, locale: String): String {
        val environmentSuffix = config?.environmentSuffix
        try {
            val countryCode: String
            // A two-letter value is used as the country code as is. Anything else is split on "-"
            // and the second part is taken, so "en-CC" gives "CC". A value of another length
            // without "-" throws inside the try, and the URL is returned with "XX" still in it.
            countryCode = if (locale.length != 2) {
                val locParts = locale.split("-")
                locParts[1]
            } else {
                locale
            }
            var countryCodeToLowercase: String? = countryCode.toLowerCase()
            countryCodeToLowercase = replaceUkMarket(countryCodeToLowercase)
            // get api4 based on selected market param to: https://api4.cosmetics.example/...
            if (countryCodeToLowercase == "cc" && environmentSuffix == null) {
                countryCodeToLowercase = API_DEFAULT_PREFIX
            }
            // On staging, "cc" becomes "we". On any other environment it stays "cc".
            if (countryCodeToLowercase == "cc" && environmentSuffix != null) {
                if (environmentSuffix.suffix != null && environmentSuffix.suffix == EnvironmentSuffix.STAGING.suffix) {
                    countryCodeToLowercase = "we"
                }
            }
            if (countryCodeToLowercase != null) {
                return url.replace("XX", countryCodeToLowercase)
            }
        } catch (e: Exception) {
        }

        return url
    }

    /**
     * Method replaces first "stg" with "staging" in url when staging environment is selected.
     * @return String - configured url.
     */
    private fun replaceIdentityStagingSuffix(url: String?): String? {
        var identityUrl = url
        // The identity check compares references, so only the STAGING constant itself qualifies.
        // Only the first "stg" anywhere in the URL is rewritten, even if it sits in the path.
        if (identityUrl != null && identityUrl.contains("stg") && config?.environmentSuffix != null && config?.environmentSuffix === EnvironmentSuffix.STAGING)
            identityUrl = identityUrl.replaceFirst("stg".toRegex(), "staging")

        return identityUrl
    }

    /**
     * Method checks if provided identity related URLs differ from internal ones
     * @return true if config URL differs from URL used within BackendConstants
     */
    override fun isIdentityUrlChanged(newIdentityUrl: String, newIdentityApiUrl: String): Boolean {
        // This compares the stored raw values, before "XX" removal and the staging rewrite,
        // against the new ones.
        return DEFAULT_IDENTITY_URL != newIdentityUrl || IDENTITY_API_URL != newIdentityApiUrl
    }


    /**
     * method get markets url from config setup
     * throws IllegalStateException if there is no custom markets url and environmentSuffix or appId is null
     *
     * @return markets url string
     */
    override fun getMarketsUrl(): String {
        val customMarketsUrl = config?.customMarketsUrl
        // A non-empty custom URL always wins. Otherwise both environmentSuffix and appId must be
        // set, or this throws.
        if (customMarketsUrl != null && customMarketsUrl?.isNotEmpty()!!) {
            return customMarketsUrl
        } else if (config?.environmentSuffix != null && config?.appId != null) {
            return getSitecoreUrl(config?.appId) + MARKETS_URL_PATH
        } else throw IllegalStateException("Couldn't get markets url.")
    }

    /**
     * Generate sitecore url
     *
     * @param app passed to url to show specific app setting
     * @return sitecore url string
     */
    override fun getSitecoreUrl(app: String?): String? {
        var sitecoreUrl: String? = addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, GLOBAL_LOCALE))!!
        sitecoreUrl = replaceUrlAppId(sitecoreUrl, app)
        return sitecoreUrl
    }

    /**
     * @param sitecoreUrl as String (url with APP) and replaces APP with app id
     * @return url another replaced app id
     */
    private fun replaceUrlAppId(sitecoreUrl: String?, appId: String?): String? {
        // A null app id leaves the literal "APP" in the URL.
        return appId?.let { sitecoreUrl?.replace("APP", it) } ?: sitecoreUrl
    }

    override fun getGlobalMarketId(): String {
        val localeArray = GLOBAL_LOCALE.split("-")
        // "en-CC" gives "cc".
        return localeArray[1].toLowerCase()
    }

    override fun getLabelsTimestampUrl(locale: String): String {
        var timestampsUrl: String?
        timestampsUrl = addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, LocaleUtils.getCountryCode(locale)))
        timestampsUrl = replaceUrlAppId(timestampsUrl, config?.appId)

        return timestampsUrl + TIMESTAMPS_URL + LABELS_URL_PATH + TIMESTAMPS_URL_LOCALE_PARAMETER + locale
    }

    /**
     * Generate url used for markets timestamps
     *
     * @param locale app locale
     * @return markets timestamps url string
     */
    override fun getMarketsTimestampUrl(locale: String): String {
        val appSuiteUrl = getSitecoreUrl(config?.appId)

        return appSuiteUrl + TIMESTAMPS_URL + MARKETS_URL_PATH + TIMESTAMPS_URL_LOCALE_PARAMETER + locale
    }

    /**
     * Generate url used for labels
     * @param locale to specify market and generate proper url
     * @return labels url string
     */
    override fun getLabelsUrl(locale: String): String {
        val localeSplit = locale.split("-")
        // The locale must contain "-". "cs-CZ" gives "cz", but "cs" throws
        // IndexOutOfBoundsException here, since there is no try around it.
        val countryCode = localeSplit[1].toLowerCase()
        var labelsUrl = addEnvironmentSuffix(replaceUrlLocale(DEFAULT_SITECORE_URL, countryCode))
        labelsUrl = replaceUrlAppId(labelsUrl, config?.appId)
        return labelsUrl + LABELS_URL + locale
    }

    override fun getModeSelectorDisabled(): String {
        return MODE_SELECTOR_DISABLED
    }

    override fun getModeSelectorEnabled(): String {
        return MODE_SELECTOR_ENABLED
    }

    override fun getOrisalesSetCookie(): String {
        return ORISALES_SET_COOKIE
    }

    override fun getApiDefaultPrefix(): String {
        return API_DEFAULT_PREFIX
    }

    override fun getDefaultCredentialsUsername(): String {
        return DEFAULT_CREDENTIALS_USERNAME
    }

    override fun getDefaultCredentialsPassword(): String {
        return DEFAULT_CREDENTIALS_PASSWORD
    }

    override fun getGlobalLocale(): String {
        return GLOBAL_LOCALE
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
        // Both ids are URI-encoded, so a "/" in an id cannot add path segments.
        return String.format(
            getUrlWithCountry(country) + "api/v1/payments/customer/%s/order/%s/paymentData",
            Uri.encode(customerId),
            Uri.encode(orderId))
    }

    override fun getAzureRegisterTemplatePath(): String {
        return AZURE_REGISTER_TEMPLATE_PATH
    }

    override fun getAzureServerUrl(): String {
        return AZURE_SERVER_URL
    }

    override fun getCloudRecoApiUrl(market: String, catalogueId: String, pageId: String): String {

        return getEshopUrl(market) + CLOUD_RECO_API_V1 + catalogueId + CLOUD_RECO_API_V1_PAGE + pageId + CLOUD_RECO_API_V1_EXTRA_CONTENT
    }

    override fun getAccessTokenUrl() = "https://stub.backend.example/getAccessTokenUrl"

    override fun getAccountInfoUrl(country: String, username: String) = "https://stub.backend.example/getAccountInfoUrl"

    override fun getAppSuiteUrl(country: String) = "https://stub.backend.example/getAppSuiteSettings"

    override fun getBasketQuantityUrl(country: String) = "https://stub.backend.example/getActualBasketQuantity"

    override fun getBasketUrl(country: String) = ""

    override fun getIdentityConfigUrl(locale: String) = "https://stub.backend.example/identityConfigUrl"

    override fun getIdentityLoginStatusUrl(locale: String) = "https://stub.backend.example/identityLoginStatus"

    override fun getLoginTokenUrl() = "https://stub.backend.example/getLoginTokenUrl"

    override fun getMarketdataSettingsUrl(app: String, locale: String) = "https://stub.backend.example/getMarketdataSettingsUrl"

    override fun getResetPasswordUrl(country: String) = "https://stub.backend.example/getResetPasswordUrl"

    override fun getVersionsUrl(app: String) = "https://stub.backend.example/getVersions"

}
