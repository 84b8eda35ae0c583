/*
 * Centered login prompt on the pop_login layout. onCreate shows the close control and sets the
 * title and button text. The close control only dismisses; the login button opens LoginActivity
 * and then dismisses. When the host is an Activity, the window is dimmed to 0.8 alpha on create
 * and restored to 1 on dismiss, so the two hooks must stay paired.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Login prompt. Callers turn off back and outside dismissal, so it closes only from its own
 * close button or by going to LoginActivity.
 */
public class CenterLoginPopupView extends CenterPopupView {

    public CenterLoginPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_login;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout rlDelete = findViewById(R.id.iv_delete);
        rlDelete.setVisibility(VISIBLE);
        TextView tvTitle = findViewById(R.id.tv_name);
        tvTitle.setText(R.string.own_login_pop_title);
        TextView tvLogin = findViewById(R.id.tv_login);
        tvLogin.setText(R.string.home_sing);

        rlDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launch comes before dismiss, so onDismiss restores the window alpha while the
                // login screen is opening.
                Router.newIntents(getContext()).to(LoginActivity.class).launch();
                dismiss();
            }
        });
        // Dims the host window while shown, as the other pop_login popup does.
        if (getContext() instanceof Activity) {
            ScreenUtils.setBackgroundAlpha((Activity) getContext(), 0.8f);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Same Activity check as in onCreate, so a non-Activity context is neither dimmed nor
        // restored.
        if (getContext() instanceof Activity) {
            ScreenUtils.setBackgroundAlpha((Activity) getContext(), 1f);
        }
    }
}
