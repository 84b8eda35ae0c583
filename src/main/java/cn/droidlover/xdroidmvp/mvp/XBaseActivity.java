package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import cn.droidlover.xdroidmvp.R;
import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.util.EventBusUtils;
import cn.droidlover.xdroidmvp.util.ScreenUtils;
import cn.droidlover.xdroidmvp.util.TintBar;

/**
 * Base of every screen: sets the layout, binds views, creates the presenter on first use,
 * receives EventBus events while alive and owns the progress dialog. An RxAppCompatActivity, so
 * presenters can bind requests to it with bindToLifecycle().
 */
public abstract class XBaseActivity<P extends IPresent> extends RxAppCompatActivity {

    protected Activity context;
    /** Screen width in pixels. */
    protected int screenWidth;
    /** Page number of the list screens that load page by page. */
    protected int mPage = 1;

    private P p;
    private boolean shouldPaddingTop;
    private Dialog progressDialog;
    private RxPermissions rxPermissions;

    /**
     * The screen's layout. Not abstract because the app's own base screen (XActivity) is a
     * concrete class; every real screen overrides it. 0 sets no layout.
     */
    public int getLayoutId() {
        return 0;
    }

    public abstract void initData(Bundle savedInstanceState);

    /** May return null for a screen without a presenter. */
    public abstract P newP();

    public abstract void widgetClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        screenWidth = ScreenUtils.getScreenWidth(this);
        // getLayoutId runs before setContentView, so screens can set window flags in it.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
            if (shouldPaddingTop) {
                View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + ScreenUtils.getStatusBarHeight(this),
                        content.getPaddingRight(), content.getPaddingBottom());
            }
        }
        EventBusUtils.register(this);
        initData(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    /**
     * Subclasses override this to react to events and call super; EventBus reaches the override
     * through this annotated method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusModel eventBusModel) {
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.x_progress_dialog);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        TextView text = progressDialog.findViewById(R.id.x_progress_text);
        text.setText(TextUtils.isEmpty(msg) ? getString(R.string.x_loading) : msg);
        progressDialog.show();
    }

    /** Safe to call when no dialog is showing, also after the screen is gone. */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Colours the status bar: style 1 white, 4 black. With tint false it is made transparent.
     */
    public void setStatusColor(boolean tint, int style) {
        getWindow().setStatusBarColor(!tint ? Color.TRANSPARENT : style == 4 ? Color.BLACK : Color.WHITE);
    }

    /** Dark status-bar icons, for a light bar. */
    public void setStatusBlack() {
        setStatusBlack(true);
    }

    public void setStatusBlack(boolean black) {
        TintBar.setDarkIcons(this, black);
    }

    /**
     * When true, the content is padded by the status-bar height (for screens drawn under it).
     * Read when the layout is set, so call it from getLayoutId.
     */
    public void setShouldPaddingTop(boolean shouldPaddingTop) {
        this.shouldPaddingTop = shouldPaddingTop;
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        hideProgressDialog();
        super.onDestroy();
    }
}
