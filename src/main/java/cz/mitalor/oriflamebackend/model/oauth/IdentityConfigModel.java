/*
 * Gson model mapping the "ApiUrl" and "IdentityUrl" keys of an identity configuration to public
 * string fields.
 */
package cz.mitalor.oriflamebackend.model.oauth;

import com.google.gson.annotations.SerializedName;

public class IdentityConfigModel {

    @SerializedName("ApiUrl")
    public String apiUrl;

    @SerializedName("IdentityUrl")
    public String identityUrl;

}
