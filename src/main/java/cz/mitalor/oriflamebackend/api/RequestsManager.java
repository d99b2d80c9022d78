/*
 * Static entry point for the backend calls. Each method checks its arguments, reports bad ones as
 * a Single.error instead of throwing, builds a request object and returns its Single or
 * Completable. URLs come from ConstantsProvider and headers from RequestHelper. Token flows for a
 * market first fetch the identity config and then append the OAuth token path to its identityUrl.
 * Every request, and every nested subscription, shares one static wrapper.
 */
package cz.mitalor.oriflamebackend.api;

import cz.mitalor.oriflamebackend.api.request.eshop.AccountInfoRequest;
import cz.mitalor.oriflamebackend.api.request.eshop.AllMarketsRequest;
import cz.mitalor.oriflamebackend.api.request.eshop.ForgotPasswordECRequest;
import cz.mitalor.oriflamebackend.api.request.eshop.ForgotPasswordRequest;
import cz.mitalor.oriflamebackend.api.request.eshop.GetPaymentDataRequest;
import cz.mitalor.oriflamebackend.api.request.eshop.ModeSelectorConfigRequest;
import cz.mitalor.oriflamebackend.api.request.eshop.ResetPasswordRequest;
import cz.mitalor.oriflamebackend.api.request.eshop.TermsConfigRequest;
import cz.mitalor.oriflamebackend.api.request.oauth.AccessTokenRequest;
import cz.mitalor.oriflamebackend.api.request.oauth.IdentityConfigUrlRequest;
import cz.mitalor.oriflamebackend.api.request.oauth.IdentityLoginStatusRequest;
import cz.mitalor.oriflamebackend.api.request.oauth.LoginOrisalesCookiesRequest;
import cz.mitalor.oriflamebackend.api.request.oauth.LoginOrisalesRequest;
import cz.mitalor.oriflamebackend.api.request.oauth.LoginTokenRequest;
import cz.mitalor.oriflamebackend.api.request.oauth.RefreshTokenRequest;
import cz.mitalor.oriflamebackend.api.request.sitecore.AllLabelsRequest;
import cz.mitalor.oriflamebackend.api.request.sitecore.AppSuiteConfigRequest;
import cz.mitalor.oriflamebackend.api.request.sitecore.AvailableVersionsRequest;
import cz.mitalor.oriflamebackend.api.request.sitecore.MarketSettingsRequest;
import cz.mitalor.oriflamebackend.api.request.sitecore.SettingsValuesRequest;
import cz.mitalor.oriflamebackend.api.request.sitecore.TimestampRequest;
import cz.mitalor.oriflamebackend.api.request.system.ajax.basket.GetActualBasketQuantity;
import cz.mitalor.oriflamebackend.api.request.util.RegisterPushNotificationsRequest;
import cz.mitalor.oriflamebackend.api.request.util.SiteCoreImageRecoRequest;
import cz.mitalor.oriflamebackend.model.MarketItem;
import cz.mitalor.oriflamebackend.model.SettingsModel;
import cz.mitalor.oriflamebackend.model.SettingsValues;
import cz.mitalor.oriflamebackend.model.Timestamp;
import cz.mitalor.oriflamebackend.model.account.AccountInfoResponse;
import cz.mitalor.oriflamebackend.model.account.PaymentDataResponse;
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel;
import cz.mitalor.oriflamebackend.model.azure.DataForAzurePushModel;
import cz.mitalor.oriflamebackend.model.forgot.ResetPasswordTo;
import cz.mitalor.oriflamebackend.model.labels.AllLabels;
import cz.mitalor.oriflamebackend.model.markets.AllMarkets;
import cz.mitalor.oriflamebackend.model.mode.ModeConfigResponse;
import cz.mitalor.oriflamebackend.model.oauth.AccessToken;
import cz.mitalor.oriflamebackend.model.oauth.CredentialsModel;
import cz.mitalor.oriflamebackend.model.oauth.IdentityConfigModel;
import cz.mitalor.oriflamebackend.model.oauth.IdentityLoginStatus;
import cz.mitalor.oriflamebackend.model.oauth.LoginOrisalesResponseModel;
import cz.mitalor.oriflamebackend.model.oauth.LoginTokenResponseModel;
import cz.mitalor.oriflamebackend.model.oauth.RefreshToken;
import cz.mitalor.oriflamebackend.model.sitecore.TallaviaSiteCoreMetadataResponse;
import cz.mitalor.oriflamebackend.model.sitecore.PageInformation;
import cz.mitalor.oriflamebackend.model.sitecore.VersionsModel;
import cz.mitalor.oriflamebackend.model.system.ajax.basket.BasketQuantity;
import cz.mitalor.oriflamebackend.util.LocaleUtils;
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;
import cz.mitalor.oriflamebackend.util.rx.BaseSubscriptionWrapper;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public class RequestsManager {
  /**
   * Passed to every request object and used to subscribe the inner Singles in the Single.create
   * chains; it is shared across all callers for the life of the class.
   */
  private static BaseSubscriptionWrapper wrapper = new BaseSubscriptionWrapper();

  public static Single<AccessToken> getAccessTokenByUrl(String url, Map<String, String> headers) {
    return new AccessTokenRequest(url, headers, wrapper).getSingle();
  }

  /**
   * flatMap runs the token request only after the identity config arrives. An error from the
   * config call ends the chain, and the same headers are reused for the token URL.
   */
  public static Single<AccessToken> getAccessTokenByMarket(MarketItem countryItem, Map<String, String> headers) {
    return new IdentityConfigUrlRequest(countryItem, wrapper)
        .getSingle()
        .flatMap(identityConfigModel -> {
          String accessTokenUrl = identityConfigModel.identityUrl + ConstantsProvider.INSTANCE.getInstance().getOauthAccessTokenUrl();
          return getAccessTokenByUrl(accessTokenUrl, headers);
        });
  }

  /**
   * Null arguments come back as an error Single rather than an exception, so the caller's onError
   * handler receives them. The request runs in USER mode.
   */
  public static Single<RefreshToken> getRefreshTokenByUser(String url, CredentialsModel credentials, Map<String, String> userAuthBody) {
    if (credentials != null && userAuthBody != null) {
      return new RefreshTokenRequest(url, credentials, userAuthBody, wrapper, RefreshTokenRequest.With.USER).getSingle();
    } else {
      return Single.error(new NullPointerException("CredentialsModel or userAuthBody is null"));
    }
  }

  /**
   * Only item and userAuthBody are checked here. Because of Single.create, nothing is fetched
   * until the returned Single is subscribed.
   */
  public static Single<RefreshToken> getRefreshTokenByCode(MarketItem item, Map<String, String> userAuthBody) {
    if (item == null || userAuthBody == null) {
      return Single.error(new NullPointerException("MarketItem or UserAuthBody is null!"));
    }

    // The identity config is fetched first, then the String overload is called with its token
    // endpoint. An error from either step reaches the same emitter.
    return Single.create(emitter -> wrapper.subscribe(getIdentityConfigUrls(item),
            identityConfigModel -> wrapper.subscribe(getRefreshTokenByCode(identityConfigModel.identityUrl + ConstantsProvider.INSTANCE.getInstance().getOauthAccessTokenUrl(), userAuthBody),
                    emitter::onSuccess,
                    emitter::onError),
            emitter::onError));
  }

  /**
   * Used both directly and as the second step of the MarketItem overload, so its null checks also
   * guard the URL built from the identity config.
   */
  public static Single<RefreshToken> getRefreshTokenByCode(String url, Map<String, String> userAuthBody) {
    if (url == null || userAuthBody == null) {
      return Single.error(new NullPointerException("Url or UserAuthBody is null!"));
    }

    return new RefreshTokenRequest(url, userAuthBody, wrapper, RefreshTokenRequest.With.CODE).getSingle();
  }

  /**
   * marketItem is not checked here. A null refreshToken or body is reported through
   * emitter::onError by getRefreshTokenByUrl, after the identity config has already been fetched.
   */
  public static Single<RefreshToken> getRefreshTokenByMarket(MarketItem marketItem, RefreshToken refreshToken, Map<String, String> userAuthBody) {
    return Single.create(emitter -> wrapper.subscribe(getIdentityConfigUrls(marketItem),
            identityConfigModel -> {
              String url = identityConfigModel.identityUrl + ConstantsProvider.INSTANCE.getInstance().getOauthAccessTokenUrl();
              wrapper.subscribe(getRefreshTokenByUrl(url, refreshToken, userAuthBody),
                      emitter::onSuccess,
                      emitter::onError);
            },
            emitter::onError));
  }

  /**
   * The caller's map is changed at call time, not when the Single is subscribed. Afterwards it
   * holds scope=all, grant_type=refresh_token and the token's refresh_token value.
   */
  public static Single<RefreshToken> getRefreshTokenByUrl(String url, RefreshToken refreshToken, Map<String, String> userAuthBody) {
    if (refreshToken != null && userAuthBody != null) {
      // Any existing scope and grant_type entries are removed first, so earlier values from a code
      // or password login never remain in the body.
      userAuthBody.remove("scope");
      userAuthBody.remove("grant_type");
      userAuthBody.put("scope", "all");
      userAuthBody.put("grant_type", "refresh_token");
      userAuthBody.put("refresh_token", refreshToken.getRefreshToken());
      return new RefreshTokenRequest(url, refreshToken, userAuthBody, wrapper, RefreshTokenRequest.With.TOKEN).getSingle();
    } else {
      return Single.error(new NullPointerException("refresh token or request body is null"));
    }
  }

  public static Single<LoginTokenResponseModel> getLoginToken(String loginData, String idendityUrl, Map<String, String> userLoginBody) {
    return new LoginTokenRequest(loginData, idendityUrl, userLoginBody, wrapper).getSingle();
  }

  /**
   * getAccessTokenByMarket and both MarketItem token flows use this call for their first step.
   */
  public static Single<IdentityConfigModel> getIdentityConfigUrls(MarketItem countryItem) {
    return new IdentityConfigUrlRequest(countryItem, wrapper).getSingle();
  }

  /**
   * Uses the market-data settings URL for the fixed app name "beauty", with the country code taken
   * from the market's locale.
   */
  @Deprecated
  public static Single<ModeConfigResponse> getModeSelectorConfig(MarketItem countryItem) {
    if (countryItem != null) {
      String url = ConstantsProvider.INSTANCE.getInstance().getMarketdataSettingsUrl("beauty", LocaleUtils.getCountryCode(countryItem.getLocale()));
      return new ModeSelectorConfigRequest(url, wrapper).getSingle();
    } else {
      return Single.error(new NullPointerException("MarketItem is null"));
    }
  }

  /**
   * Fetches the same URL as getModeSelectorConfig, but TermsConfigRequest turns the response into
   * a single Boolean.
   */
  @Deprecated
  public static Single<Boolean> getTermsConfig(MarketItem countryItem) {
    if (countryItem != null) {
      String url = ConstantsProvider.INSTANCE.getInstance().getMarketdataSettingsUrl("beauty", LocaleUtils.getCountryCode(countryItem.getLocale()));
      return new TermsConfigRequest(url, wrapper).getSingle();
    } else {
      return Single.error(new NullPointerException("MarketItem is null"));
    }
  }

  public static Single<AllLabels> getAllLabels(String locale) {
    if (locale != null) {
      return new AllLabelsRequest(locale, wrapper).getSingle();
    } else {
      return Single.error(new NullPointerException("Locale is null"));
    }
  }

  /**
   * The two timestamp methods differ only in the URL ConstantsProvider builds from the locale;
   * both use TimestampRequest.
   */
  public static Single<Timestamp> getLabelsTimestamp(String locale) {
    if (locale != null) {
      String url = ConstantsProvider.INSTANCE.getInstance().getLabelsTimestampUrl(locale);
      return new TimestampRequest(url, wrapper).getSingle();
    } else {
      return Single.error(new NullPointerException("Locale is null"));
    }
  }

  public static Single<Timestamp> getMarketsTimestamp(String locale) {
    if (locale != null) {
      String url = ConstantsProvider.INSTANCE.getInstance().getMarketsTimestampUrl(locale);
      return new TimestampRequest(url, wrapper).getSingle();
    } else {
      return Single.error(new NullPointerException("Locale is null"));
    }
  }

  /**
   * The country code is checked before the app name, so when both are empty the error reports the
   * country. UAT URLs get the Basic Authorization header from getUatHeaders.
   */
  @Deprecated
  public static Single<SettingsModel> getMarketSettings(String appName, String countryCode) {
    if (countryCode == null || countryCode.isEmpty()) {
      return Single.error(new IllegalArgumentException("country is null or empty"));
    }

    if (appName == null || appName.isEmpty()) {
      return Single.error(new IllegalArgumentException("appId is null or empty"));
    }

    String url = ConstantsProvider.INSTANCE.getInstance().getMarketdataSettingsUrl(appName, countryCode);
    Map<String, String> headers = RequestHelper.getUatHeaders(url);
    return new MarketSettingsRequest(url, headers, wrapper).getSingle();
  }

  /**
   * Same URL, header and checks as getMarketSettings, but the response is parsed into
   * SettingsValues.
   */
  public static Single<SettingsValues> getSettingsValues(String appName, String countryCode) {
    if (countryCode == null || countryCode.isEmpty()) {
      return Single.error(new IllegalArgumentException("country is null or empty"));
    }

    if (appName == null || appName.isEmpty()) {
      return Single.error(new IllegalArgumentException("appId is null or empty"));
    }

    String url = ConstantsProvider.INSTANCE.getInstance().getMarketdataSettingsUrl(appName, countryCode);
    Map<String, String> headers = RequestHelper.getUatHeaders(url);
    return new SettingsValuesRequest(url, headers, wrapper).getSingle();
  }

  /**
   * An empty appName is rejected before any URL is built. The URL from getAppSuiteUrl decides
   * whether the UAT header is added.
   */
  public static Single<AppSuiteModel> getAppSuiteData(String appName) {
    if (appName == null || appName.isEmpty()) {
      return Single.error(new IllegalArgumentException("country is null or empty"));
    }

    String url = ConstantsProvider.INSTANCE.getInstance().getAppSuiteUrl(appName);

    Map<String, String> headers = RequestHelper.getUatHeaders(url);
    return new AppSuiteConfigRequest(url, headers, wrapper).getSingle();
  }

  /**
   * Same pattern as getAppSuiteData, using the versions URL for the given app name.
   */
  public static Single<VersionsModel> getAvailableVersions(String appName) {
    if (appName == null || appName.isEmpty()) {
      return Single.error(new IllegalArgumentException("appId is null or empty"));
    }
    String url = ConstantsProvider.INSTANCE.getInstance().getVersionsUrl(appName);

    Map<String, String> headers = RequestHelper.getUatHeaders(url);
    return new AvailableVersionsRequest(url, headers, wrapper).getSingle();
  }

  /**
   * The account URL is built from the tenant and login string. getAuthHeader gives null for a
   * token that fails isValid, and that null is passed on rather than rejected here.
   */
  public static Single<AccountInfoResponse> getAccountInfoByUser(CredentialsModel credentials, AccessToken accessToken) {
    if (credentials != null && accessToken != null) {
      String url = ConstantsProvider.INSTANCE.getInstance().getAccountInfoUrl(credentials.getTenant(), credentials.getLoginString());
      String auth = RequestHelper.getAuthHeader(accessToken);
      return getAccountInfoByUrl(url, auth);
    } else {
      return Single.error(new NullPointerException("CredentialsModel or AccessToken is null"));
    }
  }

  /**
   * Only used by getAccountInfoByUser, which builds the URL and header.
   */
  private static Single<AccountInfoResponse> getAccountInfoByUrl(String url, String authHeader) {
    return new AccountInfoRequest(url, authHeader, wrapper).getSingle();
  }

  /**
   * The forgot-password calls get no argument checks here; url, loginData, subUrl and email go to
   * the request classes exactly as given.
   */
  public static Single<Boolean> getForgotPassword(String url, Map<String, String> loginData) {
    return new ForgotPasswordRequest(url, loginData, wrapper).getSingle();
  }

  public static Single<Boolean> getForgotPasswordEC(String subUrl, String email) {
    return new ForgotPasswordECRequest(subUrl, email, wrapper).getSingle();
  }

  /**
   * Returns a Completable because only success or failure of the reset matters to the caller.
   */
  public static Completable resetPassword(String url, String userID, String authHeader, ResetPasswordTo data) {
    return new ResetPasswordRequest(url, userID, authHeader, data, wrapper).getCompletable();
  }

  /**
   * Takes the URL and header ready-made; callers can build the header with
   * RequestHelper.getAuthHeader or getUserAuthHeader.
   */
  public static Single<IdentityLoginStatus> getIdentityLoginStatus(String url, String authHeader) {
    return new IdentityLoginStatusRequest(url, authHeader, wrapper).getSingle();
  }

  /**
   * Checks country, username and password in that order and reports only the first failure. The
   * URL uses the country after replaceUkMarket, but the body from oriMap gets the country as
   * passed in.
   */
  public static Single<LoginOrisalesResponseModel> getOrisalesLoginRequest(String country, String username, String password) {
    if (country == null || country.isEmpty()) {
      return Single.error(new IllegalArgumentException("country is null or empty"));
    }

    if (username == null || username.isEmpty()) {
      return Single.error(new IllegalArgumentException("username is null or empty"));
    }

    if (password == null || password.isEmpty()) {
      return Single.error(new IllegalArgumentException("password is null or empty"));
    }

    String url = ConstantsProvider.INSTANCE.getInstance().getEshopUrl(ConstantsProvider.INSTANCE.getInstance().replaceUkMarket(country))
        + ConstantsProvider.INSTANCE.getInstance().getEshopApiLogin();

    // getOriHeaders always adds X-Requested-With and adds Basic Authorization only for UAT URLs.
    Map<String, String> headers = RequestHelper.getOriHeaders(url);
    Map<String, String> userBody = new CredentialsModel(username, password, country).oriMap();

    return getOrisalesLoginRequest(url, headers, userBody);
  }

  /**
   * Repeats the checks for callers that supply a prebuilt URL, headers and body, so a null map
   * gives an error Single instead of failing inside the request.
   */
  public static Single<LoginOrisalesResponseModel> getOrisalesLoginRequest(String url,
                                                                           Map<String, String> headers,
                                                                           Map<String, String> userBody) {
    if (url == null || url.isEmpty()) {
      return Single.error(new IllegalArgumentException("url is null or empty"));
    }

    if (headers == null) {
      return Single.error(new IllegalArgumentException("ori headers are null"));
    }

    if (userBody == null) {
      return Single.error(new IllegalArgumentException("user map is null"));
    }

    return new LoginOrisalesRequest(url, headers, userBody, wrapper).getSingle();
  }

  /**
   * Here the country goes straight to getEshopApiUrl without replaceUkMarket, and jSession is
   * appended to the SSO path as it is, with no encoding.
   */
  public static Single<List<String>> getOrisalesCookiesRequest(String country, String jSession) {
    if (country == null || country.isEmpty()) {
      return Single.error(new IllegalArgumentException("country is null or empty"));
    }

    if (jSession == null || jSession.isEmpty()) {
      return Single.error(new IllegalArgumentException("jSession is null or empty"));
    }

    String url = ConstantsProvider.INSTANCE.getInstance().getEshopApiUrl(country) +
        ConstantsProvider.INSTANCE.getInstance().getEshopApiSso() + jSession;

    // Only the UAT Authorization header is sent; X-Requested-With is not added for the cookie
    // call.
    Map<String, String> headers = RequestHelper.getUatHeaders(url);

    return getOrisalesCookiesRequest(url, headers);
  }

  /**
   * Used by the country overload and by callers that already have the SSO URL. An empty headers
   * map passes, and only null is rejected.
   */
  public static Single<List<String>> getOrisalesCookiesRequest(String url,
                                                               Map<String, String> headers) {
    if (url == null || url.isEmpty()) {
      return Single.error(new IllegalArgumentException("server is null or empty"));
    }

    if (headers == null) {
      return Single.error(new IllegalArgumentException("headers are null"));
    }

    return new LoginOrisalesCookiesRequest(url, headers, wrapper).getSingle();
  }

  /**
   * The only request here built with no arguments besides the wrapper.
   */
  public static Single<AllMarkets> getAllMarkets() {
    return new AllMarketsRequest(wrapper).getSingle();
  }

  /**
   * The cookie string goes to GetActualBasketQuantity without change, and the URL is chosen only
   * by country.
   */
  public static Single<BasketQuantity> getActualBasketQuantity(String country, String cookies) {
    if (country == null || country.isEmpty()) {
      return Single.error(new IllegalArgumentException("country is null or empty"));
    }

    if (cookies == null || cookies.isEmpty()) {
      return Single.error(new IllegalArgumentException("cookies is null or empty"));
    }

    String url = ConstantsProvider.INSTANCE.getInstance().getBasketQuantityUrl(country);
    return new GetActualBasketQuantity(url, cookies, wrapper).getSingle();
  }

  /**
   * Turns the market's locale into a country code and then calls the String overload, which checks
   * the cookies a second time.
   */
  public static Single<BasketQuantity> getActualBasketQuantity(MarketItem item, String cookies) {
    if (item == null || item.getLocale().isEmpty()) {
      return Single.error(new IllegalArgumentException("MarketItem is null or empty"));
    }

    if (cookies == null || cookies.isEmpty()) {
      return Single.error(new IllegalArgumentException("cookies is null or empty"));
    }

    String country = LocaleUtils.getCountryCode(item.getLocale());
    return getActualBasketQuantity(country, cookies);
  }

  /**
   * All four arguments are checked in order. An invalid refreshToken is rejected here, so
   * GetPaymentDataRequest only ever gets a token that passes isValid.
   */
  public static Single<PaymentDataResponse> getPaymentData(String country,
                                                           String customerID,
                                                           String orderID,
                                                           RefreshToken refreshToken) {
    if (country == null || country.isEmpty()) {
      return Single.error(new IllegalArgumentException("country is null or empty"));
    }

    if (customerID == null || customerID.isEmpty()) {
      return Single.error(new IllegalArgumentException("customerId is null or empty"));
    }

    if (orderID == null || orderID.isEmpty()) {
      return Single.error(new IllegalArgumentException("orderId is null or empty"));
    }

    if (refreshToken == null || !refreshToken.isValid()) {
      return Single.error(new IllegalArgumentException("refreshToken is null or invalid"));
    }

    return new GetPaymentDataRequest(country, customerID, orderID, refreshToken, wrapper).getSingle();
  }

  /**
   * Only a null model is rejected; its fields are not checked here.
   */
  public static Single<String> registerPushNotifications(DataForAzurePushModel dataForAzurePushModel) {
    if (dataForAzurePushModel == null) {
      return Single.error(new IllegalArgumentException("dataForAzurePushModel is null"));
    }
    return new RegisterPushNotificationsRequest(dataForAzurePushModel, wrapper).getSingle();
  }

  /**
   * The page information must be non-null and the access token must pass isValid before the
   * request is built.
   */
  public static Single<TallaviaSiteCoreMetadataResponse> getSiteCoreImageRecoResponse(PageInformation pageInformation, AccessToken token) {
    if (pageInformation == null) {
      return Single.error(new IllegalArgumentException("pageInformation is null or empty"));
    }

    if (token == null || !token.isValid()) {
      return Single.error(new IllegalArgumentException("accessToken is null or invalid"));
    }

    return new SiteCoreImageRecoRequest(pageInformation, token, wrapper).getSingle();
  }
}
