/*
 * Models one market, identified by a locale, and converts it into a row of the markets table
 * through the column name constants. getMarketID derives a short identifier from the locale's
 * region part. compareTo uses that identifier, so sorting MarketItem objects orders them by market
 * ID rather than by locale string.
 */
package cz.mitalor.oriflamebackend.model;

import android.content.ContentValues;

import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;

public class MarketItem implements Comparable<MarketItem> {

    public static final String TABLE_MARKETS = "markets";

    public static final String COLUMN_LOCALE = "locale";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_LANGUAGE = "language";
    public static final String COLUMN_CURRENCY = "currency";
    public static final String COLUMN_SOCIAL_NETWORKS = "socialNetworks";
    public static final String COLUMN_ECOMMERCE = "ecommerce";

    private String locale;
    private String country;
    private String language;

    private String currency;
    private String socialNetworks;
    private boolean ecommerce;

    /**
     * currency and socialNetworks stay null and ecommerce stays false until their setters are
     * called.
     */
    public MarketItem(String locale, String country, String language) {
        this.locale = locale;
        this.language = language;
        this.country = country;
    }

    public MarketItem() {

    }

    public boolean isEcommerce() {
        return ecommerce;
    }

    public void setEcommerce(boolean ecommerce) {
        this.ecommerce = ecommerce;
    }

    public String getSocialNetworks() {
        return socialNetworks;
    }

    public void setSocialNetworks(String socialNetworks) {
        this.socialNetworks = socialNetworks;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_LOCALE, locale);
        contentValues.put(COLUMN_COUNTRY, country);
        contentValues.put(COLUMN_LANGUAGE, language);
        contentValues.put(COLUMN_CURRENCY, currency);
        contentValues.put(COLUMN_SOCIAL_NETWORKS, socialNetworks);
        // The boolean is stored as the integer 1 or 0 in the ContentValues row.
        contentValues.put(COLUMN_ECOMMERCE, ecommerce ? 1 : 0);

        return contentValues;
    }

    public String getMarketID() {
        // Takes the part after the first hyphen and lowercases it, e.g. "cs-CZ" gives "cz". A
        // locale without a hyphen throws ArrayIndexOutOfBoundsException, and a null locale throws
        // NullPointerException.
        String id = locale.split("-")[1].toLowerCase();
        // When the derived ID equals the global market ID from ConstantsProvider, the API default
        // prefix is returned in its place.
        return id.equals(ConstantsProvider.INSTANCE.getInstance().getGlobalMarketId()) ? ConstantsProvider.INSTANCE.getInstance().getApiDefaultPrefix() : id;
    }

    @Override
    public int compareTo(MarketItem marketItem) {
        // Both items must have locales that getMarketID can parse, otherwise the comparison
        // throws.
        return this.getMarketID().compareTo(marketItem.getMarketID());
    }
}
