package cn.droidlover.xdroidmvp.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import butterknife.ButterKnife;
import cn.droidlover.xdroidmvp.base.SimpleListener;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

/**
 * Base of the app's dialogs. The constructor already sets the layout, binds the views and runs
 * initView and initData, so callers may fill the dialog right after creating it.
 */
public abstract class DialogHelper extends Dialog {
    protected Activity mContext;
    protected SimpleListener listener;

    public DialogHelper(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void dialogDismiss();

    public void setSimpleListener(SimpleListener listener) {
        this.listener = listener;
    }

    /** Lets back and a tap outside the dialog cancel it. */
    public void setOnCancelListener() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    protected void setFullWidthScreen() {
        setFullWidthScreen_width(1);
    }

    protected void setFullWidthScreen_80() {
        setFullWidthScreen_width(0.8);
    }

    /** Dialog width as a fraction of the screen width. */
    protected void setFullWidthScreen_width(double fraction) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * fraction);
        getWindow().setAttributes(lp);
    }

    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    protected void setAnimSet(int styleResId) {
        getWindow().setWindowAnimations(styleResId);
    }
}
