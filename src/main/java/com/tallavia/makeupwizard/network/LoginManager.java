/*
 * Builds a Retrofit REST client for the login call and exposes it as the public api field. The
 * constructor combines an ApiEndpoint built from the context with this manager's ApiErrorHandler
 * and BASIC logging.
 */
package com.tallavia.makeupwizard.network;

import android.content.Context;

import com.tallavia.makeupwizard.service.ManagedComponent;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class LoginManager implements ManagedComponent {

    /**
     * Field initializers run before the constructor body, so this handler exists by the time the
     * builder uses it.
     */
    private ErrorHandler errorHandler = new ApiErrorHandler(this);

    /**
     * Context passed to the endpoint.
     */
    private Context context;

    public LoginInterface api;

    public LoginManager(final Context context) {
        this.context = context;
        this.api = new RestAdapter.Builder()
                .setEndpoint(new ApiEndpoint(this.context))
                .setErrorHandler(this.errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(LoginInterface.class);
    }

    /**
     * In Retrofit 1, a method with a non-void return type runs synchronously. login posts the
     * form-encoded "user" and "password" fields to /login and returns the raw Response.
     */
    public interface LoginInterface {

        @FormUrlEncoded
        @POST("/login")
        Response login(
                @Field("user") String consultant,
                @Field("password") String password
        );
    }
}
