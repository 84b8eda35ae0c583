package cn.droidlover.xdroidmvp.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import cn.droidlover.xdroidmvp.util.ScreenUtils;

/**
 * ImageView clipped to a rectangle with 8dp rounded corners.
 */
public class XCRoundRectImageView extends AppCompatImageView {

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int radius = ScreenUtils.dp2px(context, 8);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
