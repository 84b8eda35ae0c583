package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.util.EventBusUtils;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.User;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Forced-logout popup, shown by XActivity on LOGIN_POP with the server's message. Back and
 * outside taps cannot close it: its one button drops the local session and posts NEW_LOGIN,
 * which MainActivity answers by opening LoginActivity.
 */
public class CenterLogOutPopupView extends CenterPopupView {
    private String msg;

    public CenterLogOutPopupView(@NonNull Activity activity, String msg) {
        super(activity);
        this.msg = msg;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_log_out;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvMessage = findViewById(R.id.tv_message);
        if (TextUtils.isEmpty(msg)) {
            tvMessage.setText(R.string.own_logout_pop_default);
        } else {
            tvMessage.setText(msg);
        }
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                User.getInstance().logoutSuccess();
                EventBusModel model = new EventBusModel();
                model.setTag("NEW_LOGIN");
                EventBusUtils.sendEvent(model);
                dismiss();
            }
        });
    }
}
