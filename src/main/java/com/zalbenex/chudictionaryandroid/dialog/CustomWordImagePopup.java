/*
 * Shows a bubble popup attached to a view with three stacked options, tv1 to tv3, and highlights
 * the currently selected one. A tap highlights that option, reports "1", "2" or "3" to the
 * SimpleListener when one is set, and dismisses. updateBackground resets every option to dark text
 * on white. The top option keeps a top-rounded shape and the bottom option a bottom-rounded shape.
 * updateTextBackground then repaints the chosen option in the theme color. The initial highlight
 * comes from imageType, so updateImageType must be called before the popup is created to take
 * effect.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.log.XLog;

import com.zalbenex.chudictionaryandroid.R;
import com.lxj.xpopup.core.BubbleAttachPopupView;

public class CustomWordImagePopup extends BubbleAttachPopupView {
    private SimpleListener simpleListener;

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    private Context mContext;
    /**
     * Starts at "1", so the first option is highlighted if updateImageType is never called.
     */
    private String imageType = "1";

    public CustomWordImagePopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_word_image_popup;
    }

    TextView tv1;
    private TextView tv2;
    private TextView tv3;

    @Override
    protected void onCreate() {
        super.onCreate();
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTextBackground("1");
                if (simpleListener != null) {
                    simpleListener.onClick("1");
                }
                dismiss();

            }
        });
        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTextBackground("2");
                if (simpleListener != null) {
                    simpleListener.onClick("2");
                }
                dismiss();

            }
        });
        tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTextBackground("3");
                if (simpleListener != null) {
                    simpleListener.onClick("3");
                }
                dismiss();

            }
        });
        // Applies the stored selection only after the three views are found above.
        updateTextBackground(imageType);

    }

    /**
     * Each option's shape matches its place in the stack, which keeps the rounded corners at the
     * outer edges.
     */
    private void updateBackground() {
        tv1.setTextColor(mContext.getColor(R.color.color_333333));
        tv1.setBackgroundResource(R.drawable.bg_shape_white_10_top);
        tv2.setTextColor(mContext.getColor(R.color.color_333333));
        tv2.setBackgroundColor(mContext.getColor(R.color.color_white));
        tv3.setTextColor(mContext.getColor(R.color.color_333333));
        tv3.setBackgroundResource(R.drawable.bg_shape_white_10_bottom);
    }

    /**
     * Works only after onCreate, because tv1 to tv3 are still null before it. Empty or null type
     * returns early and leaves the current colors. Any other non-matching value, such as "4", runs
     * the reset and leaves nothing highlighted. Example: "3" resets all three, then gives tv3
     * white text on the bottom-rounded theme shape.
     */
    public void updateTextBackground(String type) {
        XLog.e("------type--->>>>" + type);
        if (!TextUtils.isEmpty(type)) {
            this.updateBackground();
            if (type.equals("1")) {
                tv1.setTextColor(mContext.getColor(R.color.color_white));
                tv1.setBackgroundResource(R.drawable.bg_shape_theme_10_top);
                tv3.setBackgroundResource(R.drawable.bg_shape_white_10_bottom);

            } else if (type.equals("2")) {
                tv2.setTextColor(mContext.getColor(R.color.color_white));
                // The middle option has no rounded corners, so it gets a flat theme color instead
                // of a shape.
                tv2.setBackgroundColor(mContext.getColor(R.color.color_theme));
            } else if (type.equals("3")) {
                tv3.setTextColor(mContext.getColor(R.color.color_white));
                tv1.setBackgroundResource(R.drawable.bg_shape_white_10_top);
                tv3.setBackgroundResource(R.drawable.bg_shape_theme_10_bottom);
            }
        }
    }

    /**
     * Only stores the value; the views change on the next onCreate, or when updateTextBackground
     * is called directly.
     */
    public void updateImageType(String imageTypes) {
        imageType = imageTypes;

    }


}
