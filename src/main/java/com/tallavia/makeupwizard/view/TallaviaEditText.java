/*
 * EditText whose three constructors all apply the regular typeface from the Fonts service, so
 * Fonts must be registered in ServiceLocator before any instance is created.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.Fonts;

public class TallaviaEditText extends EditText {
    public TallaviaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ServiceLocator.get(Fonts.class).regular);
    }

    public TallaviaEditText(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        setTypeface(ServiceLocator.get(Fonts.class).regular);
    }

    public TallaviaEditText(Context context) {
        super(context);
        setTypeface(ServiceLocator.get(Fonts.class).regular);
    }
}
