/*
 * Builds a general two-button confirmation dialog on the xdroidmvp DialogHelper, with views bound
 * through ButterKnife from the pop_normal layout. It is centered and sized by
 * setFullWidthScreen_80. Cancel reports "1" and confirm reports "2" to the inherited listener when
 * one is set, and both taps then close the dialog. Setters change the title, message, button
 * labels and colors, or hide the image.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.popwindow.DialogHelper;

import com.zalbenex.chudictionaryandroid.R;

public class UIButtonPopDialog extends DialogHelper {
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * This field is assigned but not read here; setActionStrAndColor uses the inherited mContext.
     */
    private Context context;

    public UIButtonPopDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        setFullWidthScreen_80();
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void initView() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Cancel is reported as "1" and confirm as "2", and the dialog closes after
                    // either tap even without a listener.
                    listener.onClick("1");
                }
                dialogDismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick("2");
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
    protected void initData() {
    }
    /**
     * This hides the image and adds 50 pixels of padding above and below the message to fill the
     * freed space.
     */
    public void setImageShow() {

        iv_image.setVisibility(View.GONE);
        // setPadding takes raw pixels, so the visible gap changes with screen density.
        tv_message.setPadding(0,50,0,50);

    }
    public void setConfirm(String confirm) {
        tvConfirm.setText(confirm);
    }
    public void setCancel(String cancel) {
        tvCancel.setText(cancel);
    }
    public void setMessage(String message) {
        tv_message.setText(message);
    }

    public void setTitle(String title) {
        // The title is shown only after this call, so a dialog with no title keeps the layout's
        // default visibility.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    /**
     * colorLeft and colorRight are color resource ids, resolved through getColor, not ARGB values.
     */
    public void setActionStrAndColor(String left, int colorLeft, String right, int colorRight) {
        tvCancel.setText(left);
        tvCancel.setTextColor(mContext.getColor(colorLeft));
        tvConfirm.setTextColor(mContext.getColor(colorRight));
        tvConfirm.setText(right);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pop_normal;
    }
}
