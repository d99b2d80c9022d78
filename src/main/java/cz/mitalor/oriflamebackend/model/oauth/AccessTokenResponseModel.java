/*
 * Raw token response whose field names match the JSON keys directly; expires_in stays a string
 * until AccessToken parses it.
 */
package cz.mitalor.oriflamebackend.model.oauth;

public class AccessTokenResponseModel {
    public String access_token;
    public String expires_in;
    public String token_type;
}
