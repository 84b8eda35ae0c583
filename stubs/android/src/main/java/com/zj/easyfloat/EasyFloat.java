// Stand-in for EasyFloat (com.zj.easyfloat): an in-app floating view. show(activity) inflates the layout
// once and adds it over the activity's content with the given layout params; from then on it moves to
// every activity that comes to the front, except those on the black list. It can be dragged and,
// when released, slides to the nearer side edge; a tap calls the listener with the floating view.
// A later show() replaces the earlier float.
package com.zj.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class EasyFloat {

    public interface OnFloatClickListener {
        void onClick(View floatView);
    }

    private static EasyFloat current;

    private final int layoutId;
    private List<? extends Class<?>> blackList = new ArrayList<>();
    private FrameLayout.LayoutParams layoutParams;
    private boolean dragEnable;
    private boolean autoMoveToEdge;
    private OnFloatClickListener listener;

    private View floatView;
    private Application application;
    private Application.ActivityLifecycleCallbacks callbacks;

    private EasyFloat(int layoutId) {
        this.layoutId = layoutId;
    }

    public static EasyFloat layout(@LayoutRes int layoutId) {
        return new EasyFloat(layoutId);
    }

    /** Activities the float never shows on. */
    public EasyFloat blackList(List<? extends Class<?>> activities) {
        blackList = activities;
        return this;
    }

    public EasyFloat layoutParams(FrameLayout.LayoutParams params) {
        layoutParams = params;
        return this;
    }

    public EasyFloat dragEnable(boolean enable) {
        dragEnable = enable;
        return this;
    }

    public EasyFloat setAutoMoveToEdge(boolean autoMoveToEdge) {
        this.autoMoveToEdge = autoMoveToEdge;
        return this;
    }

    public EasyFloat listener(OnFloatClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Activity activity) {
        if (current != null) {
            current.remove();
        }
        current = this;
        floatView = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        if (dragEnable) {
            floatView.setOnTouchListener(new DragListener(activity));
        }
        application = activity.getApplication();
        callbacks = new FollowActivities();
        application.registerActivityLifecycleCallbacks(callbacks);
        attach(activity);
    }

    private void attach(Activity activity) {
        if (blackList.contains(activity.getClass())) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || floatView.getParent() == content) {
            return;
        }
        detach();
        content.addView(floatView, layoutParams);
    }

    private void detach() {
        if (floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    private void remove() {
        detach();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    /** Moves the float to each activity that comes to the front; lets go of destroyed ones. */
    private class FollowActivities implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            attach(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            View content = activity.findViewById(android.R.id.content);
            if (content != null && floatView.getParent() == content) {
                detach();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /** Drags the float by its translation; a touch that does not move is a click. */
    private class DragListener implements View.OnTouchListener {
        private final int touchSlop;
        private float downX;
        private float downY;
        private float startTx;
        private float startTy;
        private boolean dragging;

        DragListener(Activity activity) {
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTx = v.getTranslationX();
                    startTy = v.getTranslationY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        v.setTranslationX(startTx + dx);
                        v.setTranslationY(startTy + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        v.performClick();
                    } else if (autoMoveToEdge && v.getParent() instanceof View) {
                        int parentWidth = ((View) v.getParent()).getWidth();
                        float centerX = v.getLeft() + v.getTranslationX() + v.getWidth() / 2f;
                        float target = centerX < parentWidth / 2f ? -v.getLeft() : parentWidth - v.getRight();
                        v.animate().translationX(target).setDuration(200).start();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    return true;
                default:
                    return false;
            }
        }
    }
}
