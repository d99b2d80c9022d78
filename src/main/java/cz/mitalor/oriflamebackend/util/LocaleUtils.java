/*
 * Converts between locale strings and Locale objects, accepting dash or underscore separators, and
 * extracts lowercase country codes.
 */
package cz.mitalor.oriflamebackend.util;

import java.util.Locale;

public class LocaleUtils {

    public static Locale fromString(String locale) {
        // A string containing any dash is split only on dashes. A limit of -1 keeps trailing empty
        // parts, so "en-" yields two parts.
        String separator = locale.contains("-") ? "-" : "_";
        String[] localeArray = locale.split(separator, -1);
        if (localeArray.length == 1) {
            return new Locale(localeArray[0]);
        } else if (localeArray.length == 2 || (localeArray.length == 3 && localeArray[2].startsWith("#"))) {
            return new Locale(localeArray[0], localeArray[1]);
        } else {
            // Three or more parts: only the first three are used, e.g. "de_de_POSIX" gives
            // language "de", country "DE" and variant "POSIX".
            String country = localeArray[1].toUpperCase();
            return new Locale(localeArray[0], country, localeArray[2]);
        }
    }

    public static String getCountryCode(Locale locale) {
        return locale.getCountry().toLowerCase();
    }

    public static String getCountryCode(String locale) {
        return getCountryCode(fromString(locale));
    }

    public static String toDash(Locale locale) {
        return toDash(locale.toString());
    }

    public static String toDash(String locale) {
        return locale.replace('_', '-');
    }

    public static String fromDash(String locale) {
        return locale.replace('-', '_');
    }
}
