// Stand-in for XPopup: core.BasePopupView. A full-screen FrameLayout laid over the activity's decor view;
// it inflates getImplLayoutId() into a content frame (placed by the subclass), calls onCreate() once,
// then the XPopupCallback methods around show and dismiss. Back (while the popup has focus) and taps
// outside the content dismiss it when the options allow; with isClickThrough outside taps also reach
// the screen below.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = Color.argb(0x7F, 0, 0, 0);

    /** Options from XPopup.Builder.asCustom (defaults when shown without a builder). */
    public PopupInfo popupInfo = new PopupInfo();

    /** Holds the inflated implementation layout. */
    protected final FrameLayout contentFrame;

    private boolean created;
    private boolean showing;
    private boolean outsideDown;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentFrame = new FrameLayout(context);
        // Lets the popup take focus to see the back key; a popup may turn this off in onCreate.
        setFocusableInTouchMode(true);
    }

    /** The layout shown in the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated, before the popup is first shown. */
    protected void onCreate() {
    }

    /** Called after the popup left the screen. */
    protected void onDismiss() {
    }

    /** Where the content frame sits in the full-screen popup; subclasses place it. */
    protected LayoutParams getContentLayoutParams(View impl) {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null || activity.isFinishing()) {
            return this;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            View impl = null;
            if (getImplLayoutId() != 0) {
                impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, false);
                if (popupInfo.popupHeight > 0) {
                    impl.getLayoutParams().height = popupInfo.popupHeight;
                }
                contentFrame.addView(impl);
            }
            addView(contentFrame, getContentLayoutParams(impl));
            onCreate();
            if (callback != null) {
                callback.onCreated(this);
            }
        }
        if (callback != null) {
            callback.beforeShow(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (isFocusableInTouchMode()) {
            requestFocus();
        }
        if (callback != null) {
            callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) {
            callback.beforeDismiss(this);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (callback != null) {
            callback.onDismiss(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                XPopupCallback callback = popupInfo.xPopupCallback;
                boolean handled = callback != null && callback.onBackPressed(this);
                if (!handled && popupInfo.isDismissOnBackPressed) {
                    dismiss();
                }
            }
            // The activity never sees a back key the popup had focus for.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Only touches outside the content frame get here (the content's own views handle theirs). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            outsideDown = !isInContent(event);
            if (outsideDown && popupInfo.isClickThrough) {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
                return false;
            }
        } else if (action == MotionEvent.ACTION_UP && outsideDown && !isInContent(event)
                && popupInfo.isDismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    private boolean isInContent(MotionEvent event) {
        return event.getX() >= contentFrame.getLeft() && event.getX() < contentFrame.getRight()
                && event.getY() >= contentFrame.getTop() && event.getY() < contentFrame.getBottom();
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
