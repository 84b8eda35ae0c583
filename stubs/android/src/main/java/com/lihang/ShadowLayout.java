// Stand-in for ShadowLayout (com.lihang): a FrameLayout drawn as a rounded card with a platform
// elevation shadow; setLayoutBackground changes the card colour. No custom XML attributes: a plain
// android:background colour in the layout becomes the card colour (white otherwise).
package com.lihang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final GradientDrawable card = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        Drawable background = getBackground();
        if (background == null || background instanceof ColorDrawable) {
            card.setColor(background == null ? Color.WHITE : ((ColorDrawable) background).getColor());
            card.setCornerRadius(8 * density);
            setBackground(card);
            setElevation(3 * density);
        }
    }

    public void setLayoutBackground(int color) {
        card.setColor(color);
        if (getBackground() != card) {
            setBackground(card);
        }
    }
}
