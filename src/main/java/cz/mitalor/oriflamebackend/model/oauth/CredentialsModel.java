package cz.mitalor.oriflamebackend.model.oauth;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's login name and password in one market (the tenant).
 */
public class CredentialsModel {

    public String loginString;
    public String password;
    public String tenant;

    public CredentialsModel(String loginString, String password, String tenant) {
        this.loginString = loginString;
        this.password = password;
        this.tenant = tenant;
    }

    public String getLoginString() {
        return loginString;
    }

    public String getTenant() {
        return tenant;
    }

    /**
     * The form fields of the Orisales login.
     */
    public Map<String, String> oriMap() {
        Map<String, String> fields = new HashMap<>();
        fields.put("username", loginString);
        fields.put("password", password);
        return fields;
    }
}
