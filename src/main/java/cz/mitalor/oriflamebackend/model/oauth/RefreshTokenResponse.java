package cz.mitalor.oriflamebackend.model.oauth;

/**
 * Gson model of the token endpoint's answer to a user grant; field names match the JSON keys.
 */
public class RefreshTokenResponse {
    public String access_token;
    public String refresh_token;
    public String expires_in;
    public String token_type;
}
