/*
 * TextView that picks the regular or bold Fonts typeface from the android textStyle attribute in
 * its attributes. The context-only constructor skips this and keeps the platform's default
 * typeface.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.Fonts;

public class TallaviaTextView extends TextView {
    public TallaviaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextStyle(attrs);
    }

    public TallaviaTextView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        applyTextStyle(attrs);
    }

    public TallaviaTextView(Context context) {
        super(context);
    }

    private void applyTextStyle(AttributeSet attrs) {
        // The raw integer is compared with Typeface.BOLD exactly. So textStyle bold (1) selects
        // bold, while bold|italic (3) and a missing attribute (0) fall back to regular.
        int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        Typeface typeFace = ServiceLocator.get(Fonts.class).regular;
        if (textStyle == Typeface.BOLD)
            typeFace = ServiceLocator.get(Fonts.class).bold;
        setTypeface(typeFace);
    }
}
