package com.zalbenex.chudictionaryandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalbenex.chudictionaryandroid.R;

/**
 * Rounded progress bar for a game level: progress is a percentage (0 to 100), a light band
 * keeps sweeping over the filled part, and the percentage is written in the middle.
 */
public class FlikerProgressBar extends View {
    private static final long FLIKER_MILLIS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public FlikerProgressBar(Context context) {
        super(context);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setShader(null);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.line_bg));
        canvas.drawRoundRect(rect, radius, radius, paint);

        rect.right = getWidth() * progress / 100f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_theme));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The band, as wide as the bar is high, enters from the left and leaves past the end of
        // the filled part once every FLIKER_MILLIS; the phase comes from the clock.
        float fraction = SystemClock.uptimeMillis() % FLIKER_MILLIS / (float) FLIKER_MILLIS;
        float bandLeft = (rect.right + getHeight()) * fraction - getHeight();
        paint.setShader(new LinearGradient(bandLeft, 0, bandLeft + getHeight(), 0,
                new int[]{Color.TRANSPARENT, 0x99FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setShader(null);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        paint.setTextSize(getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this baseline centres the digits vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        // Drawing again on the next frame keeps the band moving while the bar is on screen.
        postInvalidateOnAnimation();
    }
}
