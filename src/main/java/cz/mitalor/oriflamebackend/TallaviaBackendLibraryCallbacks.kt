/*
 * Bridges RxJava streams from one shared TallaviaBackendLibraryImpl to plain listener objects, so
 * callers written without RxJava can run backend requests. Each public request method subscribes
 * to the matching backend call at once. It passes the emitted value to RequestCallback.onSuccess
 * and any error to onError, then stores the returned Disposable in a list shared by all callers.
 * That list keeps every subscription started since the last clear, finished or not, and clear is
 * the only way to cancel them. Overloads differ in whether the target comes from a MarketItem, a
 * country string or an explicit URL, and they pass their arguments through unchanged.
 */
package cz.mitalor.oriflamebackend

import cz.mitalor.oriflamebackend.libImplementation.TallaviaBackendLibraryImpl
import cz.mitalor.oriflamebackend.model.MarketItem
import cz.mitalor.oriflamebackend.model.SettingsModel
import cz.mitalor.oriflamebackend.model.SettingsValues
import cz.mitalor.oriflamebackend.model.Timestamp
import cz.mitalor.oriflamebackend.model.account.AccountInfoResponse
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel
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
import cz.mitalor.oriflamebackend.model.sitecore.VersionsModel
import cz.mitalor.oriflamebackend.model.system.ajax.basket.BasketQuantity

import io.reactivex.disposables.Disposable

/**
 * As a Kotlin object it has a single instance, so the subscription list and the backend are shared
 * by every caller, and a clear from one place cancels requests started anywhere else.
 */
object TallaviaBackendLibraryCallbacks {
    /**
     * Every request method adds one entry and only clear removes any, so three getAllLabels calls
     * leave three entries here even after all three have finished.
     */
    private val disposables = mutableListOf<Disposable>()
    /**
     * Built on first use of the object and reused for every request; no method replaces it.
     */
    private val backend = TallaviaBackendLibraryImpl()

    /**
     * The second lambda matters: subscribing without an error handler would send a failed request
     * to RxJava's global error handler instead of the callback. If the backend stream emits
     * synchronously, the callback runs inside subscribe, before the Disposable reaches the list.
     */
    fun getAllMarkets(callback: RequestCallback<AllMarkets>) {
        disposables.add(backend.getAllMarkets()
                .subscribe(
                        { data -> callback.onSuccess(data) },
                        { error -> callback.onError(error) }
                ))
    }

    /**
     * The Boolean from the backend is forwarded as is; this method does not interpret it.
     */
    fun checkIdentityConfigUrlChanged(marketItem: MarketItem, callback: RequestCallback<Boolean>) {
        disposables.add(backend.checkIdentityConfigUrlChanged(marketItem)
                .subscribe(
                        { data -> callback.onSuccess(data) },
                        { error -> callback.onError(error) }
                ))
    }

    /**
     * Although deprecated, it still subscribes and forwards results exactly like the other request
     * methods.
     */
    @Deprecated(message = "")
    fun getModeSelectorConfig(marketItem: MarketItem, callback: RequestCallback<ModeConfigResponse>) {
        disposables.add(backend.getModeSelectorConfig(marketItem)
                .subscribe(
                        { data -> callback.onSuccess(data) },
                        { error -> callback.onError(error) }
                ))
    }

    /**
     * One of three getAccessToken overloads; this one passes no target, the others pass a
     * MarketItem or a URL with a request body.
     */
    fun getAccessToken(callback: RequestCallback<AccessToken>) {
        disposables.add(backend.getAccessToken()
                .subscribe(
                        { data -> callback.onSuccess(data) },
                        { error -> callback.onError(error) }
                ))
    }

    fun getAccessToken(marketItem: MarketItem, callback: RequestCallback<AccessToken>) {
        disposables.add(backend.getAccessToken(marketItem)
                .subscribe(
                        { data -> callback.onSuccess(data) },
                        { error -> callback.onError(error) }
                ))
    }

    /**
     * Needs an AccessToken already in hand, for example from a getAccessToken overload, because
     * this method does not fetch one itself.
     */
    fun getAccountInfoByUser(user: CredentialsModel, accessToken: AccessToken, callback: RequestCallback<AccountInfoResponse>) {
        disposables.add(backend.getAccountInfoByUser(user, accessToken)
                .subscribe(
                        { data -> callback.onSuccess(data) },
                        { error -> callback.onError(error) }
                ))
    }

    /**
     * Plain listener interface that lets callers receive results without touching RxJava types;
     * onSuccess runs for each value the backend stream emits, and onError runs if it fails.
     */
    interface RequestCallback<T> {
        fun onSuccess(result: T)

        /**
         * Receives the backend's Throwable unchanged, with no wrapping or mapping.
         */
        fun onError(throwable: Throwable)
    }

    /**
     * Cancels every pending request from every caller; disposed requests no longer deliver to
     * their callbacks. On an empty list it does nothing.
     */
    fun clear() {
        // Disposing comes before emptying the list, since once the list is emptied no reference is
        // left to cancel a still-running request; disposing a finished subscription has no effect.
        disposables.forEach { disposable -> disposable.dispose() }
        disposables.clear()
    }

    /**
     * The uatHeaders map goes to the backend unchanged; this method adds no headers of its own.
     */
    fun getForgotPassword(server: String, uatHeaders: Map<String, String>, callback: RequestCallback<Boolean>) {
        disposables.add(backend.getForgotPassword(server, uatHeaders)
                .subscribe({
                    callback.onSuccess(it)
                }, {
                    callback.onError(it)
                }))
    }

    /**
     * Same shape as getForgotPassword, but takes a single authHeader string instead of a header
     * map.
     */
    fun getForgotPasswordEC(server: String, authHeader: String, callback: RequestCallback<Boolean>) {
        disposables.add(backend.getForgotPasswordEC(server, authHeader)
                .subscribe({
                    callback.onSuccess(it)
                }, {
                    callback.onError(it)
                }))
    }

    /**
     * Market-based overload; the URL-based form below takes an explicit endpoint with the same
     * body map.
     */
    fun getRefreshTokenByCode(marketItem: MarketItem, userAuthBody: Map<String, String>, callback: RequestCallback<RefreshToken>) {
        disposables.add(backend.getRefreshTokenByCode(marketItem, userAuthBody)
                .subscribe({ response ->
                    callback.onSuccess(response)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    fun getRefreshTokenByCode(url: String, userAuthBody: Map<String, String>, callback: RequestCallback<RefreshToken>) {
        disposables.add(backend.getRefreshTokenByCode(url, userAuthBody)
                .subscribe({ response ->
                    callback.onSuccess(response)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Passes both the CredentialsModel and the body map; building the body is the caller's job.
     */
    fun getRefreshTokenByUser(url: String, user: CredentialsModel, userAuthBody: Map<String, String>, callback: RequestCallback<RefreshToken>) {
        disposables.add(backend.getRefreshTokenByUser(url, user, userAuthBody)
                .subscribe({ response ->
                    callback.onSuccess(response)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Reports a new RefreshToken; this object keeps no token state, so the caller must store the
     * result itself.
     */
    fun getRefreshTokenByUrl(url: String, refreshToken: RefreshToken, requestBody: Map<String, String>, callback: RequestCallback<RefreshToken>) {
        disposables.add(backend.getRefreshTokenByUrl(url, refreshToken, requestBody)
                .subscribe({ newRefreshToken ->
                    callback.onSuccess(newRefreshToken)
                }, { throwable -> callback.onError(throwable) }))
    }

    /**
     * Same as getRefreshTokenByUrl, with the endpoint taken from a MarketItem instead of a URL.
     */
    fun getRefreshTokenByMarket(market: MarketItem, refreshToken: RefreshToken, requestBody: Map<String, String>, callback: RequestCallback<RefreshToken>) {
        disposables.add(backend.getRefreshTokenByMarket(market, refreshToken, requestBody)
                .subscribe({ newRefreshToken ->
                    callback.onSuccess(newRefreshToken)
                }, { throwable -> callback.onError(throwable) }))
    }

    /**
     * The authHeader string is forwarded unchanged alongside the URL.
     */
    fun getIdentityLoginStatus(url: String, authHeader: String, callback: RequestCallback<IdentityLoginStatus>) {
        disposables.add(backend.getIdentityLoginStatus(url, authHeader)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * The fields map is forwarded as the backend call's form data, unchanged.
     */
    fun getLoginToken(loginTokenUrl: String, authHeader: String, fields: Map<String, String>, callback: RequestCallback<LoginTokenResponseModel>) {
        disposables.add(backend.getLoginToken(loginTokenUrl, authHeader, fields)
                .subscribe({ loginTokenResponseModel ->
                    callback.onSuccess(loginTokenResponseModel)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * The success handler takes no value, so the backend stream only signals completion. The
     * callback then always receives Unit in onSuccess, whatever type argument it was declared
     * with.
     */
    fun resetPassword(server: String, authHeader: String, userName: String, resetPasswordTo: ResetPasswordTo, callback: RequestCallback<*>) {
        disposables.add(
                backend.resetPassword(server, authHeader, userName, resetPasswordTo)
                        .subscribe(
                                {
                                    // The callback is star-projected, so it is widened to report completion
                                    @Suppress("UNCHECKED_CAST")
                                    (callback as RequestCallback<Any?>).onSuccess(Unit)
                                },
                                { callback.onError(it) }
                        )
        )
    }

    /**
     * Third getAccessToken overload, with an explicit URL and a mutable body map that is handed to
     * the backend as is.
     */
    fun getAccessToken(url: String, requestBody: MutableMap<String, String>, callback: RequestCallback<AccessToken>) {
        disposables.add(backend.getAccessToken(url, requestBody)
                .subscribe({ accessToken ->
                    callback.onSuccess(accessToken)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Country-based overload; the callback's type argument is the nullable
     * LoginOrisalesResponseModel, the same as in the URL-based overload below.
     */
    fun orisalesLoginRequest(country: String, username: String, password: String, callback: RequestCallback<LoginOrisalesResponseModel?>) {
        disposables.add(backend.orisalesLoginRequest(country, username, password)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Header map and user map are passed separately to the backend, unchanged.
     */
    fun orisalesLoginRequest(url: String, oriHeaders: Map<String, String>, userOriMap: Map<String, String>, callback: RequestCallback<LoginOrisalesResponseModel?>) {
        disposables.add(backend.orisalesLoginRequest(url, oriHeaders, userOriMap)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Reports the cookies as a MutableList of strings, exactly as the backend emits them.
     */
    fun getOrisalesLoginCookies(country: String, jSession: String, callback: RequestCallback<MutableList<String>>) {
        disposables.add(backend.getOrisalesLoginCookies(country, jSession)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Server-and-headers overload of the country-and-session form above; both report the same list
     * type.
     */
    fun getOrisalesLoginCookies(server: String, oriHeaders: Map<String, String>, callback: RequestCallback<MutableList<String>>) {
        disposables.add(backend.getOrisalesLoginCookies(server, oriHeaders)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Labels are requested per locale string; nothing here caches the result.
     */
    fun getAllLabels(locale: String, callback: RequestCallback<AllLabels>) {
        disposables.add(backend.getAllLabels(locale)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Both timestamp methods take a locale and report a Timestamp; nothing in this object compares
     * or stores it.
     */
    fun getLabelsTimestamp(locale: String, callback: RequestCallback<Timestamp>) {
        disposables.add(backend.getLabelsTimestamp(locale)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    fun getMarketsTimestamp(locale: String, callback: RequestCallback<Timestamp>) {
        disposables.add(backend.getMarketsTimestamp(locale)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Although deprecated, it still forwards the SettingsModel like the other methods.
     */
    @Deprecated(message = "")
    fun getMarketSettings(country: String, callback: RequestCallback<SettingsModel>) {
        disposables.add(backend.getMarketSettings(country)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Reports SettingsValues for a country string and subscribes exactly like the other request
     * methods.
     */
    fun getSettingsValues(country: String, callback: RequestCallback<SettingsValues>) {
        disposables.add(backend.getSettingsValues(country)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Although deprecated, it still subscribes to the backend and forwards its Boolean unchanged.
     */
    @Deprecated("please use `getMarketSettings` instead")
    fun getTermsConfig(market: MarketItem, callback: RequestCallback<Boolean>) {
        disposables.add(backend.getTermsConfig(market)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * Country string in, AppSuiteModel out, forwarded without change.
     */
    fun getAppSuiteData(country: String, callback: RequestCallback<AppSuiteModel>) {
        disposables.add(backend.getAppSuiteData(country)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * The app string is passed through to the backend unchanged.
     */
    fun getAvailableVersions(app: String, callback: RequestCallback<VersionsModel>) {
        disposables.add(backend.getAvailableVersions(app)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * The cookies arrive as one string and are forwarded as is; this overload identifies the
     * target by country.
     */
    fun getActualBasketQuantity(country: String, cookies: String, callback: RequestCallback<BasketQuantity>) {
        disposables.add(backend.getActualBasketQuantity(country, cookies)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }

    /**
     * MarketItem variant of the method above, with the same cookie string and result type.
     */
    fun getActualBasketQuantity(market: MarketItem, cookies: String, callback: RequestCallback<BasketQuantity>) {
        disposables.add(backend.getActualBasketQuantity(market, cookies)
                .subscribe({ result ->
                    callback.onSuccess(result)
                }, { throwable ->
                    callback.onError(throwable)
                }))
    }
}
