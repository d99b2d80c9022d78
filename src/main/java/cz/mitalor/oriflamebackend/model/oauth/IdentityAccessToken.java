/*
 * Gson model that reads only the "preferred_username" key from an identity token's JSON and
 * exposes it through a getter.
 */
package cz.mitalor.oriflamebackend.model.oauth;

import com.google.gson.annotations.SerializedName;

public class IdentityAccessToken {

    @SerializedName("preferred_username")
    String preferredUsername;
    public String getPreferredUsername(){
        return preferredUsername;
    }

}
