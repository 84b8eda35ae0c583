/*
 * Shows a centered app-update popup built from a ParamInfoModel. HTML release notes appear only
 * when present, and a versionAttitude of 1 hides the close icon and makes the update mandatory.
 * The update button opens model.versionUrl through an ACTION_VIEW intent restricted to the package
 * com.android.vending, then dismisses. The close icon just dismisses the popup.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterVersionPopupView extends CenterPopupView {
    /**
     * Supplies versionContent, versionAttitude and versionUrl, all read only after onCreate runs.
     */
    private ParamInfoModel model;

    public CenterVersionPopupView(@NonNull Context context,ParamInfoModel model) {
        super(context);
        this.model=model;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_app_version;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvVersionSignal = findViewById(R.id.tv_version_signal);
        // Empty or null notes hide the view entirely, so no blank gap is left in the layout.
        if(!TextUtils.isEmpty(model.versionContent)){
            tvVersionSignal.setVisibility(VISIBLE);
            // The notes are parsed as HTML, so tags in versionContent are rendered as formatting.
            tvVersionSignal.setText(Html.fromHtml(model.versionContent));
        }else{
            tvVersionSignal.setVisibility(GONE);
        }


        ImageView ivCancel = findViewById(R.id.iv_cancel);
        // Forced update: the popup cannot be closed
        if (model.versionAttitude == 1) {
            ivCancel.setVisibility(GONE);
           // Other versionAttitude values keep the close icon visible, so the update stays
           // optional.
           setFocusableInTouchMode(false);
        }
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                gotoMarket.setData(Uri.parse(model.versionUrl));
                // Setting the package sends the intent only to that app, not to a chooser or the
                // browser.
                gotoMarket.setPackage("com.android.vending");
                getContext().startActivity(gotoMarket);

                dismiss();


            }
        });
    }

}
