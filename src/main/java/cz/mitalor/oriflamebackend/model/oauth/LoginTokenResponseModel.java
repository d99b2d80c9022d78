/*
 * Gson model of a login-token reply, carrying whether the user is enabled and the token string
 * itself.
 */
package cz.mitalor.oriflamebackend.model.oauth;

import com.google.gson.annotations.SerializedName;

public class LoginTokenResponseModel {

    @SerializedName("UserEnabled")
    public boolean userEnabled;

    @SerializedName("LoginToken")
    public String loginToken;
}
