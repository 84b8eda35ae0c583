/*
 * Gives the button its background in code: a state list of three rounded colour fills, chosen by
 * the state set the view reports, with white text over all of them.
 */
package com.zalbenex.chudictionaryandroid.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.zalbenex.chudictionaryandroid.R;

/**
 * Rounded button (the chat send button) whose colour follows its state: theme colour, darker
 * grey while pressed, light grey when disabled.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // A state list takes the first entry whose states all match, so disabled comes first (a
        // disabled button stays grey even when pressed) and the empty set, which matches anything,
        // must stay last.
        background.addState(new int[]{-android.R.attr.state_enabled}, round(R.color.color_d0d0d0));
        background.addState(new int[]{android.R.attr.state_pressed}, round(R.color.color_6D6D6D));
        background.addState(new int[]{}, round(R.color.color_theme));
        setBackground(background);
        setTextColor(ContextCompat.getColor(context, R.color.color_white));
    }

    private GradientDrawable round(int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), colorRes));
        // Five density-independent pixels: on a density-3 screen the radius is 15 px.
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 5);
        return drawable;
    }
}
