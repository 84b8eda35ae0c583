/*
 * Gates access to detail content on values kept in SharePreferceUtils, and shows XPopup dialogs
 * when the user must log in or has no free views left. Callers share one eagerly created instance.
 * The checks only read the stored values and never write them back.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.content.Context;
import android.view.View;

import cn.droidlover.xdroidmvp.router.Router;

import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView;
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView;
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Description: 登录与付费权限检查及提示弹窗
 */
public class DetailLoadUtils {

    /**
     * This is created when the class loads and is never replaced; getInstance returns this same
     * object.
     */
    public static final DetailLoadUtils loadUtils = new DetailLoadUtils();

    public static DetailLoadUtils getInstance() {

        return loadUtils;
    }

    /**
     * 检查是否已经登录，未登录时弹出登录提示框
     */
    public boolean checkIsLogin(Context context) {
        // The same false goes to all three builder settings, so the login prompt has no dim
        // background and cannot be closed with back or by tapping outside.
        Boolean isHint = false;
        if (!SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            new XPopup.Builder(context)
                    .hasShadowBg(isHint)
                    .dismissOnBackPressed(isHint)
                    .dismissOnTouchOutside(isHint)
                    .asCustom(new CenterLoginPopupView(context)).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Paid users have UserClassify 2, and anyone else passes only while surplusNum is above 0.
     * Both default to 0, so with nothing stored the result is false. The count is read here but
     * never decremented.
     */
    public Boolean checkIsPayUser() {
        int isPay = SharePreferceUtils.getInt("UserClassify", 0);
        Boolean isPayUser = isPay == 2;
        int surplusNum = SharePreferceUtils.getInt("surplusNum", 0);
        if (isPayUser) {
            //直接查看
            return true;
        } else {
            //剩余免费次数
            if (surplusNum > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void showPopupViews(Context context) {
        CenterNoFreePopupView noFreePopupView = new CenterNoFreePopupView(context);
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(noFreePopupView).show();
        // The listener is attached after show(). Confirm opens CreateMemberActivity without
        // closing the popup, while the dismiss callback closes it.
        noFreePopupView.setOnViewClickedListener(new CenterPopupView.OnViewClickedListener() {
            @Override
            public void onConfirm(BasePopupView basePopupView, View view) {
                //跳转至注册支付页面
                Router.newIntents(context).to(CreateMemberActivity.class).launch();
            }

            @Override
            public void onDismiss() {
                noFreePopupView.dismiss();
            }
        });
    }

    /**
     * This shows the same popup as showPopupViews but attaches no listener; the caller gets the
     * view back to attach its own.
     */
    public CenterNoFreePopupView showPopupView(Context context) {
        CenterNoFreePopupView noFreePopupView = new CenterNoFreePopupView(context);
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(noFreePopupView).show();
        return noFreePopupView;
    }
}
