/*
 * ImageView that paints one or two color swatches in place of its image. setColor and
 * setColorsFromProduct replace the stored color strings and call invalidate, and draw paints a
 * circle for one color or a two-color circle for two. Only strings longer than six characters are
 * kept, and each kept string must also be parseable by Color.parseColor when drawn. draw never
 * calls the superclass, so only the swatch is painted.
 */
package com.tallavia.makeupwizard.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallavia.makeupwizard.model.Product;

import java.util.ArrayList;
import java.util.List;

public class RoundImageView extends ImageView {
    private List<String> colors;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Color code 1 is added before color code 2, so it always becomes colors.get(0). For example,
     * "#FF0000" (7 characters) is kept and "FF0000" (6 characters) is dropped.
     */
    public final void setColorsFromProduct(Product product) {
        colors = new ArrayList<>();
        if (product.getColorCode1() != null && !product.getColorCode1().isEmpty() && product.getColorCode1().length() > 6)
            colors.add(product.getColorCode1());

        if (product.getColorCode2() != null && !product.getColorCode2().isEmpty() && product.getColorCode2().length() > 6)
            colors.add(product.getColorCode2());

        invalidate();
    }

    public final void setColor(String color) {
        colors = new ArrayList<>();
        if (color != null && !color.isEmpty() && color.length() > 6)
            colors.add(color);

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is painted before any set call, or when every code was dropped.
        if (colors != null && !colors.isEmpty()) {
            // Trace for a 100×100 view: the left oval (0–50) scaled 2× horizontally fills 0–100
            // with the first color. After translating by −50 scaled units, the right oval (50–100)
            // also maps to 0–100, and a 180° arc starting at 90° paints its left half. The result
            // is a circle whose left half has the second color and right half the first.
            if (colors.size() >= 2) {
                Rect rect = new Rect(0, 0, getWidth() / 2, getHeight());
                Rect rect2 = new Rect(getWidth() / 2, 0, getWidth(), getHeight());
                RectF rectFLeft = new RectF();
                RectF rectFRight = new RectF();
                rectFLeft.set(rect2);
                rectFRight.set(rect);
                canvas.scale(2.0f, 1.0f);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor(colors.get(0)));
                canvas.drawArc(rectFRight, 0, 360, true, paint);

                canvas.translate(-(rect2.right / 2), 0.0f);

                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor(colors.get(1)));

                canvas.drawArc(rectFLeft, 90, 180, true, paint);
            } else {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor(colors.get(0)));
                // The radius is half the width, so a view taller than it is wide shows a circle
                // that does not fill the height.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            }
        }
    }

}
