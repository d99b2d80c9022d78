package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.model.MarketItem
import cz.mitalor.oriflamebackend.model.SettingsModel
import cz.mitalor.oriflamebackend.model.SettingsValues
import cz.mitalor.oriflamebackend.model.Timestamp
import cz.mitalor.oriflamebackend.model.account.AccountInfoResponse
import cz.mitalor.oriflamebackend.model.account.PaymentDataResponse
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel
import cz.mitalor.oriflamebackend.model.azure.DataForAzurePushModel
import cz.mitalor.oriflamebackend.model.forgot.ResetPasswordTo
import cz.mitalor.oriflamebackend.model.labels.AllLabels
import cz.mitalor.oriflamebackend.model.markets.AllMarkets
import cz.mitalor.oriflamebackend.model.mode.ModeConfigResponse
import cz.mitalor.oriflamebackend.model.oauth.AccessToken
import cz.mitalor.oriflamebackend.model.oauth.CredentialsModel
import cz.mitalor.oriflamebackend.model.oauth.IdentityLoginStatus
import cz.mitalor.oriflamebackend.model.oauth.LoginOrisalesResponseModel
import cz.mitalor.oriflamebackend.model.oauth.LoginTokenResponseModel
import cz.mitalor.oriflamebackend.model.oauth.RefreshToken
import cz.mitalor.oriflamebackend.model.sitecore.TallaviaSiteCoreMetadataResponse
import cz.mitalor.oriflamebackend.model.sitecore.PageInformation
import cz.mitalor.oriflamebackend.model.sitecore.VersionsModel
import cz.mitalor.oriflamebackend.model.system.ajax.basket.BasketQuantity
import cz.mitalor.oriflamebackend.util.BackendConfig
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider
import cz.mitalor.oriflamebackend.util.constants.CustomUrlsConstants
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Network calls return RxJava Single or Completable, so results and failures reach the caller
 * through the stream rather than as return values or thrown exceptions.
 */
interface TallaviaBackendLibrary {
    // region Endpoints
    fun isTesting(): Boolean

    /**
     * Takes the whole MarketItem, so whatever fields the comparison reads come from that object
     * and not from backendConfig.
     */
    fun checkIdentityConfigUrlChanged(marketItem: MarketItem): Single<Boolean>

    /**
     * Everything is passed in explicitly here, so this call does not depend on backendConfig or on
     * the market settings.
     */
    fun getLoginToken(
            loginTokenUrl: String,
            authHeader: String,
            fields: Map<String, String>
    ): Single<LoginTokenResponseModel>

    /**
     * Call this method if you want to use your own endpoints.
     * @param customUrls custom urls object
     */
    fun setCustomConstantsUrls(customUrls: CustomUrlsConstants.CustomUrls)

    /**
     * Call this method if you want to change ConstantsType.
     * @param type of constants (modes) to use,
     */
    fun setConstantsType(type: ConstantsProvider.ConstantsType)


    /**
     * Call this method if you want to get all_markets json.
     * Can be useful for getting market settings and country localization code
     * @return all markets
     */
    fun getAllMarkets(): Single<AllMarkets>

    /**
     * Call this method if you want to get all labels json.
     * @param locale locale of the labels
     * @return all labels
     */
    fun getAllLabels(locale: String): Single<AllLabels>

    // region Modes
    @Deprecated("Deprecated, please use `getSettingsValues` instead")
    fun getModeSelectorConfig(marketItem: MarketItem): Single<ModeConfigResponse>

    @Deprecated("Deprecated, please use `getSettingsValues` instead")
    fun getMarketSettings(country: String): Single<SettingsModel>

    /** Get all settings values for chosen market.
     *  @param country - chosen market
     */
    fun getSettingsValues(country: String): Single<SettingsValues>

    @Deprecated("Deprecated, please use `getSettingsValues` instead")
    fun getTermsConfig(market: MarketItem): Single<Boolean>

    // endregion

    // region OAuth
    /**
     * Get access token myself by using backendconfig
     */
    fun getAccessToken(): Single<AccessToken>

    /**
     * Get access token myself by using predefined backendconfig with custom market parameters
     * @param marketItem market with custom parameters
     */
    fun getAccessToken(marketItem: MarketItem): Single<AccessToken>

    /**
     * Get access token from predefined endpoint and preset body
     * @param url preset query string
     * @param requestBody preset request body
     */
    fun getAccessToken(url: String, requestBody: Map<String, String>): Single<AccessToken>

    /**
     * Get account info using credentials directly
     * @param user - user object filled with credentials
     * @param accessToken received access token
     */
    fun getAccountInfoByUser(user: CredentialsModel, accessToken: AccessToken): Single<AccountInfoResponse>

    /**
     * Get refresh token using credentials and grantType
     * @param url query string
     * @param user - user object filled with credentials
     * @param userAuthBody preset request body
     */
    fun getRefreshTokenByUser(url: String, user: CredentialsModel, userAuthBody: Map<String, String>)
            : Single<RefreshToken>

    /**
     * Get refresh token by code
     * @param url query string
     * @param userAuthBody authentication request body
     */
    fun getRefreshTokenByCode(url: String, userAuthBody: Map<String, String>)
            : Single<RefreshToken>

    /**
     * Get refresh token by code and default market config
     * @param marketItem market to use
     * @param userAuthBody authentication request body
     */
    fun getRefreshTokenByCode(marketItem: MarketItem, userAuthBody: Map<String, String>)
            : Single<RefreshToken>

    /**
     * Get refresh token myself using only grant type (without user account credentials)
     * @return refresh token
     */
    fun getRefreshTokenByMarket(market: MarketItem, refreshToken: RefreshToken, requestBody: Map<String, String>)
            : Single<RefreshToken>

    /**
     * Get refresh token  using only grant type (without user account credentials)
     * @param url query string
     * @return refresh token
     */
    fun getRefreshTokenByUrl(url: String, refreshToken: RefreshToken, requestBody: Map<String, String>)
            : Single<RefreshToken>

    /**
     * Forgot password EC
     * @param server server url
     * @param authHeader authorization header
     */
    fun getForgotPasswordEC(server: String, authHeader: String): Single<Boolean>

    /**
     * Forgot password CM
     * @param server server url
     * @param uatHeaders request headers
     */
    fun getForgotPassword(server: String, uatHeaders: Map<String, String>): Single<Boolean>

    /**
     * Reset password
     * @param server server url
     * @param authHeader authorization header
     * @param userName username of user to reset password
     * @param resetPasswordTo object with oldPassword and newPassword
     */
    fun resetPassword(
            server: String,
            authHeader: String,
            userName: String?,
            resetPasswordTo: ResetPasswordTo
    ): Completable

    /**
     * Get identity status to check after login
     *
     * @param url identity status url
     * @return identity status of user
     */
    fun getIdentityLoginStatus(url: String, authHeader: String?): Single<IdentityLoginStatus>

    /**
     * Declared with a setter, so every implementation must allow reassignment. The overloads that
     * take no URL read from this config, so replacing it changes where later calls go.
     */
    fun getBackendConfig(): BackendConfig
    fun setBackendConfig(config: BackendConfig)
    // endregion

    // region Sitecore
    fun getAvailableVersions(app: String): Single<VersionsModel>
    /**
     * The caller must already hold an AccessToken, for example one emitted by getAccessToken,
     * before requesting this metadata.
     */
    fun getSiteCoreImageRecoResponse(pageInformation: PageInformation, accessToken: AccessToken)
            : Single<TallaviaSiteCoreMetadataResponse>
    // endregion

    // region Sitecore System
    /**
     * Get payment data
     * @param orderId id of the order
     * @param refreshToken refresh token of the user
     * @return payment data
     */
    fun getPaymentData(
            country: String,
            customerId: String,
            orderId: String,
            refreshToken: RefreshToken
    ): Single<PaymentDataResponse>

    /**
     * Get orisales login cookies
     */
    fun getOrisalesLoginCookies(
            country: String,
            jSession: String
    ): Single<List<String>>

    /**
     * Overload for callers that build the server and headers themselves. The country/jSession
     * variant above covers the usual case. Both emit the cookies as a list of strings.
     */
    fun getOrisalesLoginCookies(
            server: String,
            oriHeaders: Map<String, String>
    ): Single<List<String>>

    /**
     * Credentials are passed as plain strings. The overload below takes them inside userOriMap
     * together with caller-built headers.
     */
    fun orisalesLoginRequest(
            country: String,
            username: String,
            password: String
    ): Single<LoginOrisalesResponseModel>

    /**
     * Same result type as the country/username/password overload. Here the caller supplies the
     * URL, the headers and the form map instead.
     */
    fun orisalesLoginRequest(
            url: String,
            oriHeaders: Map<String, String>,
            userOriMap: Map<String, String>
    ): Single<LoginOrisalesResponseModel>

    /**
     * Register azure push notifications token
     * @param dataForAzurePushModel data needed for the registration
     */
    fun registerPushNotifications(
            dataForAzurePushModel: DataForAzurePushModel
    ): Single<String>

    /**
     * Keyed only by country, unlike most sitecore calls here, which take a MarketItem or a token.
     */
    fun getAppSuiteData(
            country: String
    ): Single<AppSuiteModel>
    // endregion

    /**
     * Get timestamp of labels / markets for given locale
     */
    fun getLabelsTimestamp(locale: String): Single<Timestamp>
    /**
     * Keyed by locale, like getLabelsTimestamp, rather than by country.
     */
    fun getMarketsTimestamp(locale: String): Single<Timestamp>
    // endregion


    // region Ajax
    /**
     * Get amount of items in your shopping cart
     * @return basket quantity count value
     */
    fun getActualBasketQuantity(
            market: MarketItem,
            cookies: String?
    ): Single<BasketQuantity>

    /**
     * Keyed by a country string instead of a MarketItem. In both overloads cookies is nullable, so
     * the request may be made without any cookie value.
     */
    fun getActualBasketQuantity(
            country: String,
            cookies: String?
    ): Single<BasketQuantity>
    // endregion
}
