// Stand-in for XPopup: core.BubbleAttachPopupView, a popup in a rounded bubble placed beside the
// builder's atView (above it for PopupPosition.Top, below for Bottom, beside for Left/Right; with no
// position, below when it fits, else above), shifted by offsetY. Without an anchor it is centred.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public class BubbleAttachPopupView extends BasePopupView {

    /**
     * The bubble is a plain rounded rectangle in this stub, unlike XPopup, whose bubble also draws
     * an arrow pointing toward the atView.
     */
    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
        bubble.setColor(Color.WHITE);
        bubble.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        contentFrame.setBackground(bubble);
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubble.setColor(color);
        return this;
    }

    /** Corner radius in px. */
    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubble.setCornerRadius(radius);
        return this;
    }

    @Override
    protected LayoutParams getContentLayoutParams(View impl) {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null || !anchor.isAttachedToWindow()) {
            return;
        }
        int[] at = new int[2];
        int[] me = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(me);
        int ax = at[0] - me[0];
        int ay = at[1] - me[1];
        int w = contentFrame.getMeasuredWidth();
        int h = contentFrame.getMeasuredHeight();
        int x = ax + (anchor.getWidth() - w) / 2;
        int y;
        PopupPosition position = popupInfo.popupPosition;
        if (position == null) {
            position = ay + anchor.getHeight() + h <= getHeight() ? PopupPosition.Bottom : PopupPosition.Top;
        }
        switch (position) {
            case Top:
                y = ay - h;
                break;
            case Left:
                x = ax - w;
                y = ay + (anchor.getHeight() - h) / 2;
                break;
            case Right:
                x = ax + anchor.getWidth();
                y = ay + (anchor.getHeight() - h) / 2;
                break;
            default:
                y = ay + anchor.getHeight();
                break;
        }
        y += popupInfo.offsetY;
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        contentFrame.layout(x, y, x + w, y + h);
    }
}
