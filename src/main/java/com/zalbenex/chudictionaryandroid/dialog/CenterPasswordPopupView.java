/*
 * Collects an old password, a new password and a repeated new password in a centered popup, then
 * passes the three strings to a caller-supplied SimpleListener. The confirm tap only checks that
 * no field is empty. It does not compare the two new entries and does not dismiss the popup, so
 * both are left to the listener. While the popup is shown, the host Activity's background is
 * dimmed to 0.8 alpha, and it is restored to 1 on dismiss.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbenex.chudictionaryandroid.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterPasswordPopupView extends CenterPopupView {
    EditText edOldPassword;
    EditText edNewPassword;
    EditText edReNewPassword;
    Activity activity;

    public SimpleListener getSimpleListener() {
        return simpleListener;
    }

    /**
     * Receives the three entered strings on confirm, and must be set before the user taps confirm
     * because it is called without a null check.
     */
    private SimpleListener simpleListener;

    public void setOnSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    public CenterPasswordPopupView( @NonNull Context context) {
        super(context);
        // The cast means the constructor throws unless the context is an Activity.
        activity = (Activity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_password;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        edOldPassword = findViewById(R.id.ed_old_password);
        edNewPassword = findViewById(R.id.ed_new_password);
        edReNewPassword= findViewById(R.id.ed_re_new_password);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // If any one of the three fields is blank, the user sees a toast and the listener
                // is not called.
                if(TextUtils.isEmpty(edOldPassword.getText().toString())||TextUtils.isEmpty(edNewPassword.getText().toString())||TextUtils.isEmpty(edReNewPassword.getText().toString())){
                    ToastUtils.showShort(getContext().getString(R.string.registered_empty));
                }else{
                    // Arguments are passed in the order old, new, repeated new, and the popup
                    // stays open afterwards.
                    simpleListener.onClick(edOldPassword.getText().toString(),edNewPassword.getText().toString(),edReNewPassword.getText().toString());
                }

            }
        });
        ScreenUtils.setBackgroundAlpha((Activity) getContext(), 0.8f);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        ScreenUtils.setBackgroundAlpha((Activity) getContext(), 1f);
    }



}
