/*
 * Shows a centered notice that the content is not free, reusing the login popup layout with a
 * visible close area and an upgrade button. The close area hands control to the listener's
 * onDismiss when a listener is set and dismisses the popup itself only when none is set. The
 * upgrade button calls the listener's onConfirm and then dismisses. The host Activity's background
 * is dimmed to 0.8 alpha in onCreate and restored to 1 in onDismiss, so the context must be an
 * Activity.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.util.ScreenUtils;

import com.zalbenex.chudictionaryandroid.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterNoFreePopupView extends CenterPopupView {

    public CenterNoFreePopupView( @NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_login;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The close area is turned visible here because this popup reuses the login layout.
        RelativeLayout rlDelete = findViewById(R.id.iv_delete);
        rlDelete.setVisibility(VISIBLE);
        TextView tvTitle= findViewById(R.id.tv_name);
        tvTitle.setText(getContext().getString(R.string.learn_no_free));

        TextView tvLogin= findViewById(R.id.tv_login);
        tvLogin.setText(getContext().getText(R.string.main_upgrade));

        rlDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a listener exists, closing is left to its onDismiss, and this popup does
                // not call dismiss itself.
                if (listener != null) {
                    listener.onDismiss();
                } else {
                    dismiss();
                }
            }
        });
        tvLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(CenterNoFreePopupView.this, view);
                    dismiss();
                } else {
                    dismiss();
                }

            }
        });
        // The cast requires the popup to be built with an Activity context, otherwise a
        // ClassCastException is thrown here.
        ScreenUtils.setBackgroundAlpha((Activity) getContext(), 0.8f);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Alpha is reset to 1 so the host screen does not stay dimmed after the popup closes.
        ScreenUtils.setBackgroundAlpha((Activity) getContext(), 1f);
    }



}
