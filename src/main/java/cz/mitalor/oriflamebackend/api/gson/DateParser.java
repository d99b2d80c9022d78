/*
 * Parses timestamps in one of two fixed shapes, with or without a milliseconds part, and always
 * reads them as UTC. The two public methods differ only in the pattern they pass to the shared
 * helper.
 */
package cz.mitalor.oriflamebackend.api.gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the UTC "LastUpdated" times of the Sitecore answers; null when the text does not fit.
 */
public class DateParser {

    private static final String WITH_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String WITHOUT_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ss";

    public static Date parseTimeWithMilliseconds(String time) {
        return parse(time, WITH_MILLISECONDS);
    }

    public static Date parseTimeWithoutMilliseconds(String time) {
        return parse(time, WITHOUT_MILLISECONDS);
    }

    private static Date parse(String time, String pattern) {
        // A new formatter is built for each call, so calls share no formatter state; Locale.US
        // keeps parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse reads from the start and may ignore trailing text: "2020-01-02T03:04:05.123"
            // also fits the pattern without milliseconds.
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
