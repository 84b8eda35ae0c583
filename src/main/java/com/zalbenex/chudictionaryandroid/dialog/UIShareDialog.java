/*
 * A full-width bottom sheet for choosing a share target. The constructor sets the style, gravity
 * and a bottom pop animation. Tapping an icon reports "twitter" or "facebook" to the inherited
 * listener and then closes the dialog. There is no cancel view in this class.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.popwindow.DialogHelper;

import com.zalbenex.chudictionaryandroid.R;

public class UIShareDialog extends DialogHelper {

    @BindView(R.id.ic_login_twitter)
    ImageView ic_login_twitter;

    @BindView(R.id.ic_login_facebook)
    ImageView ic_login_facebook;

    public UIShareDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        this.mContext = context;
        setFullWidthScreen();
        setGravity(Gravity.BOTTOM);
        setAnimSet(R.style.popBottomPopAnim);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        ic_login_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap only closes the dialog.
                if (listener != null) {
                    listener.onClick("twitter");
                }
                dialogDismiss();
            }
        });

        ic_login_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick("facebook");
                }
                dialogDismiss();
            }
        });
    }

    @Override
    protected void dialogDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain ic_login_twitter and ic_login_facebook, which
        // UIShareDialog_ViewBinding requires.
        return R.layout.ui_share_type;
    }
}
