/*
 * A full-width bottom sheet for picking a payment method. The constructor sets the style, full
 * width, bottom gravity and a bottom pop animation. A tap on an option reports the string
 * "stripe_pay" or "google_pay" to the inherited listener, then closes the dialog. Cancel closes it
 * without reporting anything.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.popwindow.DialogHelper;

import com.zalbenex.chudictionaryandroid.R;

public class UIPayDialog extends DialogHelper {

    @BindView(R.id.tv_stripe_pay)
    TextView tv_stripe_pay;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.ll_google_pay)
    LinearLayout ll_google_pay;

    public UIPayDialog(Activity context) {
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
        // The Stripe option is hidden as soon as data is set up, so it cannot be tapped. Its
        // listener below is still attached and would fire if the view were made visible again.
        tv_stripe_pay.setVisibility(View.GONE);

        tv_stripe_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener may be unset. The null check lets the dialog still close without
                // reporting a choice.
                if(listener != null){
                    listener.onClick("stripe_pay");
                }
                dialogDismiss();
            }
        });

        ll_google_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick("google_pay");
                }
                dialogDismiss();
            }
        });

        // Cancel only dismisses. No choice string is reported.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The layout must provide tv_stripe_pay, tv_cancel and ll_google_pay.
        return R.layout.ui_pay_type;
    }
}
