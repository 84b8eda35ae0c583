package com.zalbenex.chudictionaryandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView for a big character: its height is the ink of the glyphs, without the
 * font's ascent and descent space, and the text is drawn centred in the view.
 */
public class NoPaddingTextView extends AppCompatTextView {
    private final Rect bounds = new Rect();

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        // A height fixed by the layout is kept; otherwise the view wraps the glyph bounds.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), bounds.height() + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        getPaint().setColor(getCurrentTextColor());
        // bounds are relative to the drawing origin (left edge, baseline), so subtracting left and
        // top moves the ink box to the centre of the view.
        float x = (getWidth() - bounds.width()) / 2f - bounds.left;
        float y = (getHeight() - bounds.height()) / 2f - bounds.top;
        canvas.drawText(text, x, y, getPaint());
    }
}
