/*
 * Plain holder for two cookie strings, one for the session and one for the eshop. They are exposed
 * both as public fields and through getters and setters.
 */
package cz.mitalor.oriflamebackend.model.oauth;

public class Cookies {
    public String sessionCookies;
    public String eshopCookies;

    public String getSessionCookies() {
        return sessionCookies;
    }

    public void setSessionCookies(String sessionCookies) {
        this.sessionCookies = sessionCookies;
    }

    public String getEshopCookies() {
        return eshopCookies;
    }

    public void setEshopCookies(String eshopCookies) {
        this.eshopCookies = eshopCookies;
    }
}
