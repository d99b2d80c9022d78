/*
 * Implements the backend library interface, passing most requests straight to RequestsManager
 * while managing a lazily installed BackendConfig. The config lives in a private nullable field.
 * Reading it through getBackendConfig or appId first installs the beauty default config when none
 * is set. Every install goes through setBackendConfig, which pushes logging and user-agent
 * settings into RetrofitHelper and hands the config to ConstantsProvider, so those shared objects
 * follow whichever config was set last. checkIdentityConfigUrlChanged fetches identity URLs and
 * stores them in ConstantsProvider only when they differ from the current ones.
 */
package cz.mitalor.oriflamebackend.libImplementation

import cz.mitalor.oriflamebackend.TallaviaBackendLibrary
import cz.mitalor.oriflamebackend.api.RequestsManager
import cz.mitalor.oriflamebackend.api.RetrofitHelper
import cz.mitalor.oriflamebackend.model.MarketItem
import cz.mitalor.oriflamebackend.model.azure.DataForAzurePushModel
import cz.mitalor.oriflamebackend.model.forgot.ResetPasswordTo
import cz.mitalor.oriflamebackend.model.oauth.AccessToken
import cz.mitalor.oriflamebackend.model.oauth.CredentialsModel
import cz.mitalor.oriflamebackend.model.oauth.RefreshToken
import cz.mitalor.oriflamebackend.model.sitecore.PageInformation
import cz.mitalor.oriflamebackend.util.BackendConfig
import cz.mitalor.oriflamebackend.util.BackendConfigFactory
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import cz.mitalor.oriflamebackend.util.constants.CustomUrlsConstants

import io.reactivex.Single

abstract class AbstractTallaviaBackendLibrary : TallaviaBackendLibrary {
    /**
     * Null until setBackendConfig runs, either called by a client or through checkBackendConfig;
     * setConstantsType reads this field directly and can pass null on.
     */
    private var backendConfig: BackendConfig? = null

    /**
     * Used as the app identifier for the market settings requests, so reading it may install the
     * default config as a side effect.
     */
    private val appId: String
        get() {
            checkBackendConfig()
            // After checkBackendConfig the field is normally set, so the elvis branch only
            // supplies the default again if the field is still null at this point.
            return this.backendConfig?.appId ?: BackendConfigFactory.getBeautyDefaultConfig().appId
        }

    /**
     * Never returns null: a missing config is replaced by the default, which is also installed
     * into RetrofitHelper and ConstantsProvider.
     */
    override fun getBackendConfig(): BackendConfig {
        checkBackendConfig()
        return this.backendConfig ?: BackendConfigFactory.getBeautyDefaultConfig()
    }

    override fun setBackendConfig(config: BackendConfig) {
        // Assigned before setRetrofitHelper because that method reads the field rather than the
        // parameter.
        this.backendConfig = config
        setRetrofitHelper()

        ConstantsProvider.setBackendConfig(config)
    }

    private fun setRetrofitHelper() {
        // The comparison with true turns a null config or a null flag into false, so logging is on
        // only when the config sets it explicitly.
        RetrofitHelper.isLoggingEnabled = this.backendConfig?.isLoggingEnabled == true
        // A null userAgent leaves RetrofitHelper's previous value in place instead of clearing it.
        this.backendConfig?.userAgent?.let { userAgent ->
            RetrofitHelper.userAgent = userAgent
        }
    }

    private fun checkBackendConfig() {
        if (this.backendConfig == null) {
            // Goes through setBackendConfig rather than assigning the field, so the shared helpers
            // are configured with the default too.
            setBackendConfig(BackendConfigFactory.getBeautyDefaultConfig())
        }
    }

    /**
     * From here on, most overrides pass their arguments unchanged to the RequestsManager call of
     * the same or a similar name.
     */
    override fun getAllMarkets() = RequestsManager.getAllMarkets()

    /**
     * Emits true only after both new URLs have been stored, false when nothing changed, and passes
     * any fetch error to the subscriber unchanged.
     */
    override fun checkIdentityConfigUrlChanged(marketItem: MarketItem): Single<Boolean> = Single.create { emitter ->
        RequestsManager.getIdentityConfigUrls(marketItem)
                .subscribe({
                    // ConstantsProvider.getInstance(null) is looked up again for each call instead
                    // of being held in a local value.
                    if (ConstantsProvider.getInstance(null).isIdentityUrlChanged(it.identityUrl, it.apiUrl)) {
                        // Base URL and API URL are both written before onSuccess, so a subscriber
                        // reacting to true already sees the new values.
                        ConstantsProvider.getInstance(null).setIdentityBaseUrl(it.identityUrl)
                        ConstantsProvider.getInstance(null).setIdentityApiUrl(it.apiUrl)
                        emitter.onSuccess(true)
                    } else emitter.onSuccess(false)
                }, {
                    emitter.onError(it)
                })
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated("Deprecated", ReplaceWith("getMarketSettings"))
    override fun getModeSelectorConfig(marketItem: MarketItem) = RequestsManager.getModeSelectorConfig(marketItem)

    /**
     * Goes through getBackendConfig, so the default config is installed before the URL and body
     * map are read.
     */
    override fun getAccessToken() = getBackendConfig().let { config -> RequestsManager.getAccessTokenByUrl(ConstantsProvider.getInstance(null)
            .getAccessTokenUrl(), config.clientAccessTokenBody?.map) }

    /**
     * As above, the default config is installed when no config has been set yet.
     */
    override fun getAccessToken(marketItem: MarketItem) = RequestsManager.getAccessTokenByMarket(marketItem,
            getBackendConfig().clientAccessTokenBody?.map)

    override fun getAccountInfoByUser(user: CredentialsModel, accessToken: AccessToken) = RequestsManager
            .getAccountInfoByUser(user, accessToken)

    override fun getForgotPassword(server: String, uatHeaders: Map<String, String>) =
            RequestsManager.getForgotPassword(server, uatHeaders)


    override fun getForgotPasswordEC(server: String, authHeader: String) = RequestsManager.getForgotPasswordEC(server, authHeader)


    override fun getRefreshTokenByCode(marketItem: MarketItem, userAuthBody: Map<String, String>) = RequestsManager
            .getRefreshTokenByCode(marketItem, userAuthBody)

    override fun getRefreshTokenByCode(url: String, userAuthBody: Map<String, String>) = RequestsManager
            .getRefreshTokenByCode(url, userAuthBody)

    override fun getRefreshTokenByUser(url: String, user: CredentialsModel, userAuthBody: Map<String, String>) = RequestsManager
            .getRefreshTokenByUser(url, user, userAuthBody)

    override fun getRefreshTokenByUrl(url: String, refreshToken: RefreshToken, requestBody: Map<String, String>) = RequestsManager
            .getRefreshTokenByUrl(url, refreshToken, requestBody)

    override fun getRefreshTokenByMarket(market: MarketItem, refreshToken: RefreshToken, requestBody: Map<String, String>) = RequestsManager
            .getRefreshTokenByMarket(market, refreshToken, requestBody)

    override fun getIdentityLoginStatus(url: String, authHeader: String?) = RequestsManager.getIdentityLoginStatus(url, authHeader)

    override fun getLoginToken(loginTokenUrl: String, authHeader: String, fields: Map<String, String>) = RequestsManager
            .getLoginToken(loginTokenUrl, authHeader, fields)

    override fun resetPassword(server: String, authHeader: String, userName: String?, resetPasswordTo: ResetPasswordTo) = RequestsManager
            .resetPassword(server, authHeader, userName, resetPasswordTo)

    /**
     * Unlike the no-argument overload, the URL and body come from the caller, so the backend
     * config is neither read nor installed here.
     */
    override fun getAccessToken(url: String, requestBody: Map<String, String>) = RequestsManager
            .getAccessTokenByUrl(url, requestBody)

    override fun orisalesLoginRequest(country: String, username: String, password: String) =
            RequestsManager.getOrisalesLoginRequest(country, username, password)

    override fun orisalesLoginRequest(url: String, oriHeaders: Map<String, String>,
                                      userOriMap: Map<String, String>) =
            RequestsManager.getOrisalesLoginRequest(url, oriHeaders, userOriMap)

    override fun getOrisalesLoginCookies(country: String, jSession: String) =
            RequestsManager.getOrisalesCookiesRequest(country, jSession)

    override fun getOrisalesLoginCookies(server: String, oriHeaders: Map<String, String>) =
            RequestsManager.getOrisalesCookiesRequest(server, oriHeaders)

    override fun getAllLabels(locale: String) = RequestsManager.getAllLabels(locale)

    override fun getLabelsTimestamp(locale: String) = RequestsManager.getLabelsTimestamp(locale)

    override fun getMarketsTimestamp(locale: String) = RequestsManager.getMarketsTimestamp(locale)

    /**
     * Reading appId may install the default config before the request is built.
     */
    @Suppress("OverridingDeprecatedMember")
    @Deprecated("Deprecated", ReplaceWith("getSettingsValues")) //getMarketSettings is returning Single<SettingsModel>>
    override fun getMarketSettings(country: String) = RequestsManager.getMarketSettings(appId, country)

    /**
     * Uses the same appId as getMarketSettings, with the same side effect of installing the
     * default config when none is set.
     */
    override fun getSettingsValues(country: String) = RequestsManager.getSettingsValues(appId, country)

    @Suppress("OverridingDeprecatedMember")
    @Deprecated("Deprecated", ReplaceWith("getSettingsValues")) //getTermsConfig is returning Single<Boolean>>
    override fun getTermsConfig(market: MarketItem) = RequestsManager.getTermsConfig(market)

    override fun getAppSuiteData(country: String) = RequestsManager.getAppSuiteData(country)

    override fun getAvailableVersions(app: String) = RequestsManager.getAvailableVersions(app)

    override fun getActualBasketQuantity(country: String, cookies: String?) = RequestsManager
            .getActualBasketQuantity(country, cookies)

    override fun getActualBasketQuantity(market: MarketItem, cookies: String?) = RequestsManager
            .getActualBasketQuantity(market, cookies)

    override fun getPaymentData(country: String, customerId: String, orderId: String, refreshToken: RefreshToken) = RequestsManager
            .getPaymentData(country, customerId, orderId, refreshToken)

    override fun registerPushNotifications(dataForAzurePushModel: DataForAzurePushModel) = RequestsManager
            .registerPushNotifications(dataForAzurePushModel)

    override fun getSiteCoreImageRecoResponse(pageInformation: PageInformation, accessToken: AccessToken) = RequestsManager.
            getSiteCoreImageRecoResponse(pageInformation, accessToken)

    /**
     * Passes the raw field rather than getBackendConfig(), so the default config is not installed
     * here and null reaches ConstantsProvider if no config has been set yet.
     */
    override fun setConstantsType(type: ConstantsProvider.ConstantsType) {
        ConstantsProvider.setType(type, backendConfig)
    }

    /**
     * Passes the custom URLs to ConstantsProvider as given, without reading or installing the
     * backend config.
     */
    override fun setCustomConstantsUrls(customUrls: CustomUrlsConstants.CustomUrls) {
        ConstantsProvider.setCustomConstantsUrls(customUrls)
    }

    /**
     * Always false for this class; the method is open to overrides.
     */
    override fun isTesting() = false
}
