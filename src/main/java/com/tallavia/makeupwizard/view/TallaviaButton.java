/*
 * Button whose three constructors each apply the bold typeface from the Fonts service via
 * ServiceLocator, so Fonts must be registered before any instance is created, including by layout
 * inflation.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.Fonts;

public class TallaviaButton extends Button {
    public TallaviaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ServiceLocator.get(Fonts.class).bold);
    }

    public TallaviaButton(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        setTypeface(ServiceLocator.get(Fonts.class).bold);
    }

    public TallaviaButton(Context context) {
        super(context);
        setTypeface(ServiceLocator.get(Fonts.class).bold);
    }
}
