/*
 * Gson model for a login status with a "Closed" flag and a "ClosedReason" text; a missing "Closed"
 * key leaves the flag false.
 */
package cz.mitalor.oriflamebackend.model.oauth;

import com.google.gson.annotations.SerializedName;

public class IdentityLoginStatus {

    @SerializedName("ClosedReason")
    public String closedReason;

    @SerializedName("Closed")
    public boolean closed;
}
