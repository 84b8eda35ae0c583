package cn.droidlover.xdroidmvp.contrarywind.wheel;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import cn.droidlover.xdroidmvp.R;
import cn.droidlover.xdroidmvp.contrarywind.view.WheelBase;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

/**
 * Horizontal strip of characters (one cell per page of a word/strokes screen), the cell in the
 * middle framed as the current one. Each item is drawn in its font library: 0 the system font,
 * 1 KaiXinSong, 2 ClavisSinica (assets/fonts). Drag or fling to scroll: the item the strip
 * comes to rest on goes to the OnItemSelectedListener. A tap does not move the strip; it goes to
 * the OnItemClickListener with the tapped and the current index, and the caller decides.
 */
public class WheelView extends WheelBase {

    /** Items of the wheel; read on every draw. */
    public abstract static class WheelAdapter {
        public abstract int getItemCount();

        public abstract String getItem(int index);

        /** 0 system font, 1 KaiXinSong, 2 ClavisSinica. */
        public abstract int getItemFontLibrary(int index);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView view, int index);
    }

    public interface OnItemClickListener {
        void onItemClick(WheelView view, int tappedIndex, int currentIndex);
    }

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    private Typeface kaiXinSong;
    private Typeface clavisSinica;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final int frameColor;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        frameColor = context.getColor(R.color.x_wheel_frame);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        fitToCount();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected float itemSize() {
        // Before layout the width is 0; a 48dp cell keeps scrolling maths finite.
        return getWidth() > 0 ? getWidth() / (float) VISIBLE_ITEMS : ScreenUtils.dp2px(getContext(), 48);
    }

    @Override
    protected void onItemSettled(int index) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, index);
        }
    }

    @Override
    protected void onTap(int index) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, index, getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = ScreenUtils.dp2px(getContext(), 56);
        setMeasuredDimension(resolveSize(cell * VISIBLE_ITEMS, widthMeasureSpec), resolveSize(cell, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = itemSize();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float size = Math.min(cell, getHeight());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(frameColor);
        frame.set(cx - size / 2 + 4, cy - size / 2 + 4, cx + size / 2 - 4, cy + size / 2 - 4);
        canvas.drawRoundRect(frame, 8, 8, paint);
        paint.setStyle(Paint.Style.FILL);
        int n = count();
        for (int i = (int) Math.floor(pos - VISIBLE_ITEMS / 2f) - 1; i <= Math.ceil(pos + VISIBLE_ITEMS / 2f) + 1; i++) {
            if (i < 0 || i >= n) {
                continue;
            }
            float d = Math.min(1f, Math.abs(i - pos));
            paint.setTypeface(typeface(adapter.getItemFontLibrary(i)));
            paint.setTextSize(size * (0.6f - 0.15f * d));
            paint.setColor(d < 0.5f ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = adapter.getItem(i);
            canvas.drawText(text == null ? "" : text, cx + (i - pos) * cell, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    private Typeface typeface(int fontLibrary) {
        AssetManager assets = getContext().getAssets();
        if (fontLibrary == 1) {
            if (kaiXinSong == null) {
                kaiXinSong = Typeface.createFromAsset(assets, "fonts/KaiXinSong2.1.ttf");
            }
            return kaiXinSong;
        }
        if (fontLibrary == 2) {
            if (clavisSinica == null) {
                clavisSinica = Typeface.createFromAsset(assets, "fonts/ClavisSinica Regular.ttf");
            }
            return clavisSinica;
        }
        return Typeface.DEFAULT;
    }
}
