/*
 * Represents an access token whose expiry is held as an absolute time in epoch milliseconds. A
 * server response is turned into a token by converting its relative expires_in seconds into a
 * deadline. Tokens can be written to and read back from JSON with Gson, which serializes the three
 * private fields. isValid compares that deadline with the current clock.
 */
package cz.mitalor.oriflamebackend.model.oauth;

import com.google.gson.Gson;

public class AccessToken {

    private String accessToken;
    private long expiresAt;
    private String tokenType;

    public AccessToken(String accessToken, long expiresAt, String tokenType) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.tokenType = tokenType;
    }

    public AccessToken(AccessTokenResponseModel token) {
        this.accessToken = token.access_token;
        // Example: expires_in "3600" read at time T gives T + 3,600,000 ms. Long.valueOf throws
        // NumberFormatException for a null or non-numeric string.
        this.expiresAt = System.currentTimeMillis() + (Long.valueOf(token.expires_in) * 1000);
        this.tokenType = token.token_type;
    }

    public static AccessToken getAccessTokenFromResponse(AccessTokenResponseModel token) {
        return new AccessToken(token);
    }

    public static AccessToken getAccessTokenFromJson(String json) {
        return new Gson().fromJson(json, AccessToken.class);
    }

    public static String getJsonFromAccessToken(AccessToken token) {
        return new Gson().toJson(token);
    }

    public boolean isValid() {
        return System.currentTimeMillis() < expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getTokenType() {
        return tokenType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccessToken)) return false;

        AccessToken that = (AccessToken) o;

        //noinspection SimplifiableIfStatement
        if (!accessToken.equals(that.accessToken)) return false;
        if (!tokenType.equals(that.tokenType)) return false;
        return expiresAt == that.expiresAt;

    }

}
