/*
 * Shows a centered game result popup with fixed congratulation strings and caller-supplied learned
 * text, and closes it when continue is tapped. The constructor keeps the text, and onCreate places
 * it in tv_learn. Rounded theme and white shapes are set on the top and bottom sections in code
 * instead of in the layout. Unlike the other centered popups here, it leaves the host screen's
 * background alpha untouched.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalbenex.chudictionaryandroid.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterStructureGamePopupView extends CenterPopupView {
    /**
     * Text shown in tv_learn; it is set as given, so null or empty leaves that view blank.
     */
    private String learn;
    public CenterStructureGamePopupView(@NonNull Context context,String learn) {
        super(context);
        this.learn=learn;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_structure_game;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvGoodJob = findViewById(R.id.tv_name);
        TextView tvLearn = findViewById(R.id.tv_learn);
        LinearLayout llBottom = findViewById(R.id.ll_bottom);
        LinearLayout llTop = findViewById(R.id.ll_top);
        LinearLayout llPop = findViewById(R.id.ll_pop);
        // tv_save serves as the continue button, and its label is replaced below.
        TextView tvContinue = findViewById(R.id.tv_save);
        TextView tvYouDid= findViewById(R.id.tv_you_did);
        tvLearn.setText(learn);
        tvGoodJob.setText(R.string.game_good_job);
        tvContinue.setText(R.string.game_continue);
        tvYouDid.setText(R.string.game_you_did);
        llTop.setBackground(getResources().getDrawable(R.drawable.bg_shape_theme_10_top));
        llBottom.setBackground(getResources().getDrawable(R.drawable.bg_shape_white_10_bottom));
        tvContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
