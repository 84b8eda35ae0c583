/*
 * Base activity for the app's screens. It locks each one to portrait, pins the font scale to 1,
 * and keeps the activity registered with AppManager from onCreate until onDestroy or a back press.
 * It also turns two app-wide EventBus tags into popups. "LOGIN_POP" shows a logout popup that
 * cannot be dismissed, at most once while the IS_LOGOUT preference is true. "user_score_pay" shows
 * a confirm dialog that leads to MyScoreActivity. Both popups are attached to AppManager's current
 * activity, which need not be this one. Clicks that reach onClick are throttled to one per 500 ms
 * before widgetClick, which subclasses override, receives them.
 */
package com.zalbenex.chudictionaryandroid.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.mvp.IPresent;
import cn.droidlover.xdroidmvp.mvp.XBaseActivity;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterLogOutPopupView;
import com.zalbenex.chudictionaryandroid.dialog.UIButtonPopDialog;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyScoreActivity;
import com.zalbenex.chudictionaryandroid.util.AppManager;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;
import com.lxj.xpopup.XPopup;

public class XActivity<P extends IPresent> extends XBaseActivity<P> implements View.OnClickListener {

    private UIButtonPopDialog confirmDialog;
    private Activity confirmDialogActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        这里执行竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The popups below look up AppManager's current activity, so every instance is added here
        // and removed again in onDestroy and onBackPressed.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Resources getResources() { //禁止app字体大小跟随系统字体大小调节
        // This runs on every resource lookup, but updateConfiguration is only called when the
        // scale differs. For example, a system scale of 1.3 is forced back to 1, so sp text
        // renders at default size.
        Resources res = super.getResources();

        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onEventMainThread(EventBusModel eventBusModel) {
        super.onEventMainThread(eventBusModel);

        if (TextUtils.equals("LOGIN_POP", eventBusModel.getTag())) {
            // IS_LOGOUT is set to true before the popup is shown, and nothing in this class sets
            // it back to false. Later LOGIN_POP events therefore return here until something else
            // clears it.
            if (SharePreferceUtils.getBoolean("IS_LOGOUT", false)) {
                return;
            }
            SharePreferceUtils.saveBoolean("IS_LOGOUT", true);
            logOutPopup(eventBusModel.getMsg());
        } else if (TextUtils.equals("user_score_pay", eventBusModel.getTag())) {
            deleteLogOutDialog();
        }
    }

    private void deleteLogOutDialog() {
        // The dialog is attached to AppManager's top activity, which may not be this one. It is
        // built again whenever the top activity differs from the one it was built for, so con and
        // the listener always refer to the current top activity.
        final Activity con = AppManager.getInstance().currentActivity();

        // con is final and captured by the listener, which is why a change of top activity
        // requires a new dialog and listener rather than reusing the old one.
        if (confirmDialog == null || confirmDialogActivity != con) {
            confirmDialog = new UIButtonPopDialog(con);
            confirmDialogActivity = con;
            confirmDialog.setMessage(getString(R.string.mine_score_pay_confirm));
            confirmDialog.setConfirm(getString(R.string.mine_go_invest));
            confirmDialog.setImageShow();
            confirmDialog.setSimpleListener(new SimpleListener() {
                @Override
                public void onClick(String array) {
                    // Tag "1" finishes the host activity; tag "2" starts MyScoreActivity from this
                    // activity using an intent built on con. Both then dismiss the dialog.
                    if (array == "1") {
                        con.finish();
                        confirmDialog.dismiss();
                    } else if (array == "2") {
                        Intent intent = new Intent(con, MyScoreActivity.class);
                        startActivity(intent);
                        confirmDialog.dismiss();
                    }
                }
            });
        }
        // This is applied on every call, so a reused dialog also ignores taps outside it.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void logOutPopup(String mag) {
        Activity con = AppManager.getInstance().currentActivity();
        // Back and outside taps are both disabled, so only CenterLogOutPopupView, which gets the
        // event's message, can close it.
        new XPopup.Builder(con)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new CenterLogOutPopupView(con, mag))
                .show();
    }

    @Override
    public P newP() {
        // No presenter by default; subclasses that need one override newP.
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * One timestamp is shared by every view of the activity, so a click on any view blocks clicks
     * on all others for 500 ms.
     */
    long lastClick = 0;

    @Override
    public void onClick(View v) {
        if (fastClick()) {
            widgetClick(v);
        }
    }

//    防止多次点击控件引起的错乱
    private boolean fastClick() {
        long time = System.currentTimeMillis();
        // Returns true when the click should be handled. With lastClick at 1000, a click at 1400
        // (gap 400) is dropped and leaves lastClick unchanged; one at 1501 passes and becomes the
        // new lastClick.
        if (time - lastClick > 500) {
            lastClick = time;
            return true;
        }
        return false;
    }
//    重写原先的返回按钮，点击一次就推出
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has started finishing, and onDestroy calls finishActivity again for the
        // same activity.
        AppManager.getInstance().finishActivity(this);
    }

}
