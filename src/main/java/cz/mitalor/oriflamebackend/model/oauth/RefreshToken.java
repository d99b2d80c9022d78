package cz.mitalor.oriflamebackend.model.oauth;

/**
 * An access token of a signed-in user together with the refresh token that renews it.
 */
public class RefreshToken {

    private String accessToken;
    private String refreshToken;
    private long expiresAt;
    private String tokenType;

    public RefreshToken(RefreshTokenResponse token) {
        this.accessToken = token.access_token;
        this.refreshToken = token.refresh_token;
        // expires_in is in seconds, as in AccessToken.
        this.expiresAt = System.currentTimeMillis() + (Long.valueOf(token.expires_in) * 1000);
        this.tokenType = token.token_type;
    }

    public static RefreshToken getRefreshTokenFromResponse(RefreshTokenResponse token) {
        return new RefreshToken(token);
    }

    public boolean isValid() {
        return System.currentTimeMillis() < expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
