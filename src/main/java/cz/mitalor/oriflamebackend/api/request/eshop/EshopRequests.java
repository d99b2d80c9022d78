/*
 * Retrofit declaration of the shop calls. Each method takes its full endpoint through @Url, and
 * most take an Authorization header or a header map from the caller. The methods that return
 * Single wrap the body in Response, so non-2xx replies arrive as values with their status code and
 * the caller decides how to treat them.
 */
package cz.mitalor.oriflamebackend.api.request.eshop;

import cz.mitalor.oriflamebackend.model.account.AccountInfoResponse;
import cz.mitalor.oriflamebackend.model.account.PaymentDataResponse;
import cz.mitalor.oriflamebackend.model.forgot.ForgotPasswordECResponse;
import cz.mitalor.oriflamebackend.model.forgot.ForgotPasswordResponse;
import cz.mitalor.oriflamebackend.model.forgot.ResetPasswordTo;
import cz.mitalor.oriflamebackend.model.markets.AllMarkets;
import cz.mitalor.oriflamebackend.model.mode.ModeConfigModelResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EshopRequests {

    @GET
    Single<Response<ForgotPasswordResponse>> forgotPassword(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Single<Response<ForgotPasswordECResponse>> forgotPasswordEC(@Url String url, @Header(value = "Authorization") String auth);

    @GET
    Single<Response<AccountInfoResponse>> getAccountInfoEC(@Url String url, @Header(value = "Authorization") String authHeader);

    @GET
    Single<Response<AllMarkets>> getMarkets(@Url String url);

    @POST
    Single<Response<PaymentDataResponse>> getPaymentData(@Url String url, @Header(value = "Authorization") String authHeader);

    @PUT
    Completable resetPassword(@Url String url, @Header(value = "Authorization") String authHeader, @Query("loginString") String requestContent, @Body ResetPasswordTo resetPassword);

    @GET
    Single<Response<ModeConfigModelResponse>> userModeConfig(@Url String url, @HeaderMap Map<String, String> headers);
}
