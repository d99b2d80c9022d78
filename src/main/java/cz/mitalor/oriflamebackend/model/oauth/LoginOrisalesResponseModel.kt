package cz.mitalor.oriflamebackend.model.oauth

import com.google.gson.annotations.SerializedName

/**
 * Response model for Orisales login call.
 *
 * @property cookiesList Complete session cookie list for Orisales.
 * @property isLoginSuccess Status of login call.
 * @property isLoginFailed Status of failed login call.
 * @property isLoginFailedByBadCredentials Status of login call fail which is caused by bad credentials.
 * @property jSessionId Valid session name for Orisales.
 */
class LoginOrisalesResponseModel {
    /**
     * Backend response item for successful login call.
     */
    @SerializedName("LoginSuccess")
    var isLoginSuccess = false

    /**
     * Backend response item for failed login call.
     */
    @SerializedName("LoginFailed")
    var isLoginFailed = false

    /**
     * Backend response item for failed login call caused by bad credentials.
     */
    @SerializedName("LoginFailedByBadCredentials")
    var isLoginFailedByBadCredentials = false

    /**
     * Backend response item for JSESSIONID value.
     */
    @SerializedName("JSESSIONID")
    var jSessionId: String? = null
    /**
     * Unlike the fields above this has no annotation, so Gson matches it by the name cookiesList
     * and leaves it null if absent.
     */
    var cookiesList: List<String>? = null
}
