/*
 * Draggable list adapter that shows a name for each audio item in one of three typefaces and
 * reports taps by list position. The item's fontLibrary picks the face. One shared timestamp
 * throttles taps across all rows before the listener is told which position was tapped.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleListener;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.CharacterExhibitAudio;

import java.util.List;

public class LearnWordComponentAdapter extends BaseItemDraggableAdapter<CharacterExhibitAudio, BaseViewHolder> {
    private Activity activity;
    private List<CharacterExhibitAudio> data;
    /**
     * Time of the last accepted tap in epoch milliseconds. It is shared by every row, so a tap on
     * one row also blocks taps on the others for the throttle window.
     */
    long lastClick = 0;
    private Typeface tf;
    private Typeface tfs;
    private SimpleListener simpleListener;

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    public LearnWordComponentAdapter(int layoutResId, Activity mContext, List<CharacterExhibitAudio> mDatas, Typeface tf, Typeface tfs) {
        super(layoutResId, mDatas);
        activity = mContext;
        data = mDatas;
        this.tfs = tfs;
        this.tf = tf;
    }

    @Override
    protected void convert(BaseViewHolder helper, CharacterExhibitAudio item) {
        TextView tvName = helper.getView(R.id.tvName);
        // 0 uses the system default face, 1 uses tf and 2 uses tfs. Any other value sets no face,
        // so a recycled view keeps whatever face it was given last.
        if (item.fontLibrary == 0) {
            tvName.setTypeface(Typeface.DEFAULT);
        } else if (item.fontLibrary == 1) {
            tvName.setTypeface(tf);
        } else if (item.fontLibrary == 2) {
            tvName.setTypeface(tfs);
        }
        if (item != null) {
            tvName.setText(item.name);
        }
        // The position is captured when the row is bound, not when it is tapped, so the listener
        // gets the layout position as of the last bind.
        int spanIndex = helper.getLayoutPosition();
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fastClick() && simpleListener != null) {
                    simpleListener.onClick(spanIndex);
                }
            }
        });
    }

    // Ignores clicks within 700 ms of the previous accepted one
    private boolean fastClick() {
        // Example: with lastClick at 10000, a tap at 10700 is rejected because 700 <= 700. A tap
        // at 10701 is accepted and becomes the new lastClick.
        if (System.currentTimeMillis() - lastClick <= 700) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }
}
