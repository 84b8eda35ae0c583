/*
 * A bottom-anchored menu dialog with three navigation actions: the personal center, settings and a
 * help web page. Tapping the root view closes it without navigating. The constructor sets the
 * style, width, bottom gravity and the help address. initData then wires click listeners onto the
 * views bound from pop_main. Each action launches its activity through Router and then closes the
 * dialog.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.popwindow.DialogHelper;
import cn.droidlover.xdroidmvp.router.Router;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.ui.setting.SettingActivity;
import com.zalbenex.chudictionaryandroid.ui.setting.WebViewActivity;

public class UIMainBottomDialog extends DialogHelper {

    @BindView(R.id.tv_my_center)
    TextView tv_my_center;

    @BindView(R.id.tv_setting)
    TextView tv_setting;

    @BindView(R.id.tv_help)
    TextView tv_help;

    @BindView(R.id.view_main)
    View view_main;

    private String helps;

    /**
     * help is stored as given and is only read when the help entry is tapped, so it may be set
     * before the page address is known to be valid.
     */
    public UIMainBottomDialog(Activity context, String help) {
        super(context, R.style.no_bg_dialog);
        this.mContext = context;
        this.helps = help;
        mContext.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setFullWidthScreen_width(0.43);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        tv_my_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is launched first and the dialog dismissed afterwards, so the menu
                // does not stay on screen above the new activity.
                Router.newIntents(mContext)
                        .to(MineActivity.class)
                        .launch();
                dialogDismiss();
            }
        });

        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.newIntents(mContext)
                        .to(SettingActivity.class)
                        .launch();
                dialogDismiss();
            }
        });

        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help address reaches WebViewActivity as the string extra WEB_URL, so the
                // receiving activity must read that same key.
                Router.newIntents(mContext)
                        .putString("WEB_URL", helps)
                        .to(WebViewActivity.class)
                        .launch();
                dialogDismiss();
            }
        });

        // A tap on the layout's root view only closes the menu.
        view_main.setOnClickListener(new View.OnClickListener() {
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
        // The layout must contain every id bound in UIMainBottomDialog_ViewBinding, or binding
        // fails.
        return R.layout.pop_main;
    }
}
