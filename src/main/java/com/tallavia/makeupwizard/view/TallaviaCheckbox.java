/*
 * CheckBox that applies the regular Fonts typeface in its only constructor, which requires
 * attributes, so it is created through inflation with Fonts already registered.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.tallavia.makeupwizard.service.ServiceLocator;
import com.tallavia.makeupwizard.util.Fonts;

public class TallaviaCheckbox extends CheckBox {
    public TallaviaCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ServiceLocator.get(Fonts.class).regular);
    }
}
