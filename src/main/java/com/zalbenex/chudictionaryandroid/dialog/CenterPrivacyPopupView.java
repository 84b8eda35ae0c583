/*
 * Shows the privacy policy from a URL in a WebView inside a centered popup and makes the user
 * accept or leave. Accepting stores isFirstRun as false in shared preferences and closes the
 * popup. Declining closes the popup and finishes the host Activity. The Activity's background is
 * dimmed to 0.8 alpha while the popup is open and reset to 1 on dismiss.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.util.ScreenUtils;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterPrivacyPopupView extends CenterPopupView {
    private TextView tvName;
    /**
     * Set once in the constructor and loaded when onCreate runs.
     */
    private String url;
    private WebView mWebView;
    private Activity activity;

    public CenterPrivacyPopupView(@NonNull Activity context, String urls) {
        super(context);
        url = urls;
        activity = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_privacy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvName = findViewById(R.id.tv_name);
        mWebView = findViewById(R.id.web_view);
        // JavaScript is turned on before loadUrl so the page's scripts run on the first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Declining closes the host screen as well as the popup.
                activity.finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The false value is written before dismissing, so the flag is already stored when
                // any dismiss handling runs.
                SharePreferceUtils.saveBoolean("isFirstRun", false);
                dismiss();
            }
        });
        ScreenUtils.setBackgroundAlpha((Activity) getContext(), 0.8f);
        tvName.setText(activity.getString(R.string.market_privacy_policy));
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        ScreenUtils.setBackgroundAlpha((Activity) getContext(), 1f);
    }
}
