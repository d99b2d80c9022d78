/*
 * Declares the Retrofit calls used for login and token handling. Every method takes a full URL
 * through @Url, so no fixed path is bound to the Retrofit base URL. Every return type is
 * Single<Response<...>>, so non-2xx statuses arrive as normal emissions that callers must inspect,
 * and only transport failures surface as errors.
 */
package cz.mitalor.oriflamebackend.api.request.oauth;

import cz.mitalor.oriflamebackend.model.oauth.AccessTokenResponseModel;
import cz.mitalor.oriflamebackend.model.oauth.IdentityConfigModel;
import cz.mitalor.oriflamebackend.model.oauth.IdentityLoginStatus;
import cz.mitalor.oriflamebackend.model.oauth.LoginOrisalesResponseModel;
import cz.mitalor.oriflamebackend.model.oauth.LoginTokenResponseModel;
import cz.mitalor.oriflamebackend.model.oauth.RefreshTokenResponse;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface OAuthRequests {

    /**
     * Fields are encoded as application/x-www-form-urlencoded key=value pairs.
     */
    @FormUrlEncoded
    @POST
    Single<Response<AccessTokenResponseModel>> getAccessToken(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Single<Response<RefreshTokenResponse>> getRefreshToken(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * The caller supplies the complete Authorization header value.
     */
    @GET
    Single<Response<IdentityLoginStatus>> getIdentityLoginStatus(@Url String url, @Header("Authorization") String authHeader);

    @GET
    Single<Response<IdentityConfigModel>> getIdentityConfig(@Url String url);

    /**
     * Not form-encoded: the map is serialized by whatever converter the Retrofit instance is
     * configured with.
     */
    @POST
    Single<Response<LoginTokenResponseModel>> getLoginToken(@Url String url, @Header("Authorization") String authHeader, @Body Map<String, String> fields);

    /**
     * Combines an arbitrary header map with form-encoded fields on the same POST.
     */
    @FormUrlEncoded
    @POST
    Single<Response<LoginOrisalesResponseModel>> orisalesLoginRequest(@Url String authenticationUrl, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * Returns the raw ResponseBody without parsing, leaving interpretation to the caller.
     */
    @GET
    Single<Response<ResponseBody>> orisalesEshopLoginRequest(@Url String url, @HeaderMap Map<String, String> headers);


}
