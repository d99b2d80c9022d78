/*
 * Builds the header maps, token header strings and login body used by the request classes.
 * getUatHeaders adds a Basic Authorization header only when ConstantsProvider classifies the URL
 * as UAT, and getLoginHeaders builds on that map. getOriHeaders builds its own map and adds the
 * same header without the testing switch. Token headers are "<type> <token>" strings, or null when
 * the token fails isValid.
 */
package cz.mitalor.oriflamebackend.api;

import android.util.Base64;

import cz.mitalor.oriflamebackend.model.oauth.AccessToken;
import cz.mitalor.oriflamebackend.model.oauth.CredentialsModel;
import cz.mitalor.oriflamebackend.model.oauth.RefreshToken;
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class RequestHelper {

  public static final String AUTHORIZATION_HEADER_NAME = "Authorization";
  private static final String REQUESTED_WITH = "X-Requested-With";
  private static final String XML_REQUEST = "XMLHttpRequest";
  private static final String USER_AGENT = "User-Agent";
  private static final String BASIC = "Basic ";

  /**
   * Returns a new mutable map, empty when the URL is not UAT, so callers such as getLoginHeaders
   * can add entries to it.
   */
  public static Map<String, String> getUatHeaders(String url) {
    Map<String, String> headers = new HashMap<>();
    if (ConstantsProvider.INSTANCE.getInstance().isUat(url)) {
      String credentials = ConstantsProvider.INSTANCE.getInstance().getDefaultCredentialsUsername() + ":" +
          ConstantsProvider.INSTANCE.getInstance().getDefaultCredentialsPassword();

      String userAgent;
      // In testing mode the "username:password" pair goes into the header as plain text; otherwise
      // it is Base64 encoded with NO_WRAP, so no line break ends up in the header value.
      if (ConstantsProvider.INSTANCE.isTesting()) {
        userAgent = BASIC + credentials;
      } else {
        userAgent = BASIC + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
      }

      headers.put(AUTHORIZATION_HEADER_NAME, userAgent);
    }
    return headers;
  }

  /**
   * For example, token type "Bearer" and token "abc" give "Bearer abc"; a null or invalid token
   * gives null, which callers must accept.
   */
  public static String getAuthHeader(AccessToken accessToken) {
    if (accessToken != null && accessToken.isValid()) {
      return accessToken.getTokenType() + " " + accessToken.getAccessToken();
    }
    return null;
  }

  public static Map<String, String> getLoginHeaders(String url) {
    Map<String, String> headers = getUatHeaders(url);
    headers.put(REQUESTED_WITH, XML_REQUEST);
    return headers;
  }

  /**
   * Unlike getUatHeaders, this always adds X-Requested-With and always Base64-encodes the
   * credentials, whatever the testing flag says.
   */
  public static Map<String, String> getOriHeaders(String url) {
    Map<String, String> headers = new HashMap<>();
    headers.put(REQUESTED_WITH, XML_REQUEST);

    if (ConstantsProvider.INSTANCE.getInstance().isUat(url)) {
      String credentials = ConstantsProvider.INSTANCE.getInstance().getDefaultCredentialsUsername() + ":" +
          ConstantsProvider.INSTANCE.getInstance().getDefaultCredentialsPassword();
      String encoded = BASIC + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
      headers.put(AUTHORIZATION_HEADER_NAME, encoded);
    }
    return headers;
  }

  /**
   * Requires a non-null body as well as a 2xx status, so a successful call with an empty body
   * counts as a failure.
   */
  public static boolean checkResponse(Response<?> response) {
    return response != null && response.body() != null && response.isSuccessful();
  }

  /**
   * Changes and returns the given map, or a new one when it is null. credentials must not be null.
   * If replaceUkMarket returns "cz" and the login is "123", the username is "CZ\123".
   */
  public static Map<String, String> modifyUserAuthBody(Map<String, String> userAuthBody, CredentialsModel credentials) {
    if (userAuthBody == null) {
      userAuthBody = new HashMap<>();
    }

    String username = ConstantsProvider.INSTANCE.getInstance().replaceUkMarket(credentials.tenant).toUpperCase()
        + "\\" + credentials.loginString;
    userAuthBody.put("username", username);
    userAuthBody.put("password", credentials.password);

    return userAuthBody;
  }

  /**
   * Unlike getAuthHeader, this has no null check, so a null refreshToken throws here.
   */
  public static String getUserAuthHeader(RefreshToken refreshToken){
      if (refreshToken.isValid()) {
          return refreshToken.getTokenType() + " " + refreshToken.getAccessToken();
      }
      return null;
  }

  public static String makeHttps(String url) {
    return url.replace("http://", "https://");
  }
}
