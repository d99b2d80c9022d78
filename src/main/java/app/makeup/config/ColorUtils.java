/*
 * Converts "#RRGGBB" strings into float RGB triples scaled to 0..1 for rendering.
 */
package app.makeup.config;

import android.text.TextUtils;

public class ColorUtils {
    /**
     * White in the same 0..1 scale that parseHexColor produces.
     */
    public static float WHITE[] = new float[]{1.0f, 1.0f, 1.0f};

    // Parses a "#RRGGBB" string into RGB components
    public static float[] parseHexColor(String hexColor) {
        if (TextUtils.isEmpty(hexColor)) {
            return null;
        }
        float[] rgb = new float[3];
        // Null, empty or non-7-character input gives null; the first character is never checked,
        // and non-hex digits make Integer.valueOf throw NumberFormatException.
        if (hexColor.length() != 7) {
            return null;
        }
        String red = hexColor.substring(1, 3);
        String green = hexColor.substring(3, 5);
        String blue = hexColor.substring(5, 7);
        int radix = 16;
        // Example: "#FF8000" gives 255/255 = 1.0, 128/255 ≈ 0.502 and 0/255 = 0.0.
        rgb[0] = ((float) Integer.valueOf(red, radix).intValue()) / 255.0f;
        rgb[1] = ((float) Integer.valueOf(green, radix).intValue()) / 255.0f;
        rgb[2] = ((float) Integer.valueOf(blue, radix).intValue()) / 255.0f;
        return rgb;
    }
}
