package cn.droidlover.xdroidmvp.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import cn.droidlover.xdroidmvp.contrarywind.adapter.WheelAdapter;
import cn.droidlover.xdroidmvp.contrarywind.listener.OnItemSelectedListener;

/**
 * Vertical picker wheel (pinyin initials, finals, tones). The centre row, between two divider
 * lines, is the selection; rows further out are drawn smaller (and fainter with the alpha
 * gradient). Drag or fling to scroll, tap a row to move to it; the listener hears the row the
 * wheel comes to rest on.
 */
public class WheelPinyinView extends WheelBase {

    /** Divider style: Pinyin draws a full-width line above and below the centre row. */
    public enum DividerType {
        Pinyin
    }

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int itemsVisibleCount = 7;
    private boolean alphaGradient;
    private int dividerColor = Color.LTGRAY;
    private DividerType dividerType = DividerType.Pinyin;
    private int textColorOut = Color.GRAY;
    private int textColorCenter = Color.BLACK;
    private float textOuterSize;
    private float textCenterSize;
    private float lineSpacingMultiplier = 1.6f;
    private Typeface typeface = Typeface.DEFAULT;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPinyinView(Context context) {
        this(context, null);
    }

    public WheelPinyinView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
        textOuterSize = sp(16);
        textCenterSize = sp(20);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        fitToCount();
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Rows shown at once, the centre one included. */
    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        requestLayout();
    }

    /** Rows away from the centre fade out. */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    /** A cyclic wheel wraps from the last item to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    /** This wheel draws no labels, so there is nothing to centre; the call is accepted as is. */
    public void isCenterLabel(boolean centerLabel) {
    }

    /** Text size of the outer rows, in sp. */
    public void setTextOuterSize(float size) {
        textOuterSize = sp(size);
        invalidate();
    }

    /** Text size of the centre row, in sp; with the line spacing it sets the row height. */
    public void setTextCenterSize(float size) {
        textCenterSize = sp(size);
        requestLayout();
        invalidate();
    }

    /** Row height as a multiple of the centre text size. */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
        invalidate();
    }

    @Override
    protected int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected float itemSize() {
        return textCenterSize * lineSpacingMultiplier;
    }

    @Override
    protected void onItemSettled(int index) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(itemSize() * itemsVisibleCount);
        setMeasuredDimension(resolveSize(Math.round(textCenterSize * 3), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemSize();
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        if (dividerType == DividerType.Pinyin) {
            paint.setColor(dividerColor);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawLine(0, cy - itemH / 2, getWidth(), cy - itemH / 2, paint);
            canvas.drawLine(0, cy + itemH / 2, getWidth(), cy + itemH / 2, paint);
        }
        int n = count();
        if (n == 0) {
            return;
        }
        paint.setTypeface(typeface);
        float half = itemsVisibleCount / 2f + 1;
        for (int i = (int) Math.floor(pos - half); i <= Math.ceil(pos + half); i++) {
            int index = indexOf(i);
            if (index < 0 || index >= n) {
                continue;
            }
            float d = Math.abs(i - pos);
            float k = Math.min(1f, d);
            paint.setTextSize(textCenterSize + (textOuterSize - textCenterSize) * k);
            paint.setColor(d < 0.5f ? textColorCenter : textColorOut);
            if (alphaGradient) {
                paint.setAlpha(Math.round(Color.alpha(paint.getColor()) * Math.max(0.15f, 1 - d / half)));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = cy + (i - pos) * itemH - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), cx, y, paint);
        }
    }

    private float sp(float size) {
        return size * getResources().getDisplayMetrics().scaledDensity;
    }
}
