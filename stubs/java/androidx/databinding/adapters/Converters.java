package androidx.databinding.adapters;

import android.content.res.ColorStateList;

/**
 * Stand-in for the data binding adapters' Converters (the databinding-adapters AAR is not served here): the one
 * conversion the bindings call.
 */
public class Converters {
    private Converters() {
    }

    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
