package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.util.EventBusUtils;
import cn.droidlover.xdroidmvp.util.ScreenUtils;

/**
 * Base of every page. initData runs when the view exists (inside super.onViewCreated); loadData
 * runs the first time the page's view is resumed while visible; updateDate runs each time it is
 * shown, after loadData the first time (the structure page builds its grids there). Works with
 * both FragmentPagerAdapter behaviours (user-visible hint, or only the current page resumed).
 */
public abstract class XFragment<P extends IPresent> extends RxFragment {

    protected Activity context;
    /** Screen width in pixels. */
    protected int screenWidth;

    private P p;
    private boolean shouldPaddingTop;
    private boolean loaded;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    /** May return null for a page without a presenter. */
    public abstract P newP();

    public void widgetClick(View v) {
    }

    public void onClick(View v) {
        widgetClick(v);
    }

    /** First time the page is shown. */
    public void loadData() {
    }

    /** Each time the page is shown, the first time after loadData. */
    public void updateDate() {
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        context = (Activity) ctx;
        screenWidth = ScreenUtils.getScreenWidth(ctx);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        if (shouldPaddingTop) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenUtils.getStatusBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    private void onVisible() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
        updateDate();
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

    /** Subclasses override this and call super; EventBus reaches the override through it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusModel eventBusModel) {
    }

    public void showProgressDialog() {
        if (getActivity() instanceof XBaseActivity) {
            ((XBaseActivity<?>) getActivity()).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof XBaseActivity) {
            ((XBaseActivity<?>) getActivity()).hideProgressDialog();
        }
    }

    /**
     * When true, the page's root view is padded by the status-bar height (pages of a screen drawn
     * under the bar). Call it from initData.
     */
    public void setShouldPaddingTop(boolean shouldPaddingTop) {
        this.shouldPaddingTop = shouldPaddingTop;
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        // A pager may destroy and later rebuild the view; the new view is loaded afresh.
        loaded = false;
        super.onDestroyView();
    }
}
