/*
 * Cart icon with a number badge. initViews inflates shopping_cart_view and loads the bounce
 * animation, whose end listener posts the current count into the badge. It reads a styleable flag
 * that, when true, applies the same active look as applyActiveStyle, then starts the count at 0.
 * setCount stores the count, clears any badge animation and shows the number at once.
 */
package com.tallavia.makeupwizard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallavia.makeupwizard.R;
import com.tallavia.makeupwizard.Styleables;

/**
 * Stylable, simple view with shopping cart icon.
 */
public class ShoppingCartView extends RelativeLayout {
    /**
     * Last value passed to setCount. The posted runnable reads it when it runs.
     */
    int count;
    private ImageView cartImageView;
    TallaviaTextView numberView;
    private Animation bounceAnimation;

    public ShoppingCartView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ShoppingCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ShoppingCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(final Context context, AttributeSet attrs) {
        inflate(context, R.layout.shopping_cart_view, this);

        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the text update runs on the UI thread after the end callback returns,
                // and it shows whatever count holds at that moment.
                post(new Runnable() {
                    @Override
                    public void run() {
                        numberView.setText("" + count);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        cartImageView = (ImageView) findViewById(R.id.cartImageView);
        numberView = (TallaviaTextView) findViewById(R.id.numberView);

        // Index 0 of Styleables.ShoppingCartView is read as a boolean that defaults to false.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.ShoppingCartView, 0, 0);
        try {
            boolean active = array.getBoolean(0, false);
            if (active) {
                cartImageView.setImageResource(R.drawable.cart);
                numberView.setTextColor(getResources().getColor(R.color.white));
                numberView.setBackgroundResource(R.drawable.circular_drawable_solid_green);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even when reading it throws.
            array.recycle();
        }
        this.setCount(0);
    }

    /**
     * Applies the same three changes as the styleable flag, for switching at runtime. This class
     * offers no way back to the inactive look.
     */
    public final void applyActiveStyle() {
        cartImageView.setImageResource(R.drawable.cart);
        numberView.setTextColor(getResources().getColor(R.color.white));
        numberView.setBackgroundResource(R.drawable.circular_drawable_solid_green);
    }

    public final void setCount(int count) {
        this.count = count;
        // Cancels any animation on the badge before the new number is written.
        numberView.clearAnimation();
        numberView.setText("" + this.count);
    }
}
