/*
 * A plain View subclass that only forwards the three standard constructors, so it can be declared
 * in layouts, and it adds no drawing or state.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LipstickView extends View{

    public LipstickView(Context context) {
        super(context);
    }

    public LipstickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LipstickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
