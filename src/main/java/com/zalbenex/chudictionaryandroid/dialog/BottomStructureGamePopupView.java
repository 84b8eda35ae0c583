package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalbenex.chudictionaryandroid.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Answer feedback of the game screens: right or wrong, the points won and the progress
 * ("n/total"). Continue dismisses; the callers move to the next question in their onDismiss
 * when the answer was right.
 */
public class BottomStructureGamePopupView extends BottomPopupView {
    private int addScore;
    private String progress;
    private boolean checkFlag;

    public BottomStructureGamePopupView(@NonNull Context context, int addScore, String progress, boolean checkFlag) {
        super(context);
        this.addScore = addScore;
        this.progress = progress;
        this.checkFlag = checkFlag;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_structure_game_bottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvResult = findViewById(R.id.tv_name);
        TextView tvScore = findViewById(R.id.tv_score);
        TextView tvProgress = findViewById(R.id.tv_progress);
        TextView tvContinue = findViewById(R.id.tv_save);
        if (checkFlag) {
            tvResult.setText(R.string.game_good_job);
            tvResult.setTextColor(getContext().getColor(R.color.color_theme));
        } else {
            tvResult.setText(R.string.own_game_try_again);
            tvResult.setTextColor(getContext().getColor(R.color.color_DD001B));
        }
        // Points only show for a right answer that earned some.
        if (checkFlag && addScore > 0) {
            tvScore.setText(getContext().getString(R.string.own_game_score, addScore));
        } else {
            tvScore.setVisibility(GONE);
        }
        tvProgress.setText(getContext().getString(R.string.own_game_progress, progress));
        tvContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
