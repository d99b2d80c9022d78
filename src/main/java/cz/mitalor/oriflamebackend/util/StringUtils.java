/*
 * Puts the separator only between neighbours: ["a", "b"] with ", " gives "a, b", and an empty
 * array gives "".
 */
package cz.mitalor.oriflamebackend.util;

public class StringUtils {

    public static String joinStringArray(String[] parts, String separator) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) joined.append(separator);
            joined.append(parts[i]);
        }
        return joined.toString();
    }
}
