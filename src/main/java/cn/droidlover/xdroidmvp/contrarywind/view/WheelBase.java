package cn.droidlover.xdroidmvp.contrarywind.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Scrolling shared by the wheels: drag, fling and snap to the nearest item along one axis.
 * pos is the scroll position in items (2.0 = item 2 in the centre). When the wheel comes to rest
 * on another item after a user gesture, onItemSettled is called; setCurrentItem moves it without
 * that call.
 */
public abstract class WheelBase extends View {

    protected float pos;
    protected int selected;
    protected boolean cyclic;

    private final boolean vertical;
    private final Scroller scroller;
    private final GestureDetector detector;
    private boolean snapping;
    private int snapTarget;
    private final Runnable ticker = this::step;

    protected WheelBase(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        this.vertical = vertical;
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                removeCallbacks(ticker);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                pos += (vertical ? dy : dx) / itemSize();
                clampPos();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int max = cyclic ? Integer.MAX_VALUE / 2 : Math.round((count() - 1) * itemSize());
                int min = cyclic ? -max : 0;
                int v = -Math.round(vertical ? vy : vx);
                int at = Math.round(pos * itemSize());
                snapping = false;
                if (vertical) {
                    scroller.fling(0, at, 0, v, 0, 0, min, max);
                } else {
                    scroller.fling(at, 0, v, 0, min, max, 0, 0);
                }
                run();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float offset = vertical ? e.getY() - getHeight() / 2f : e.getX() - getWidth() / 2f;
                onTap(Math.round(pos + offset / itemSize()));
                return true;
            }
        });
    }

    /** Number of items. */
    protected abstract int count();

    /** Size of one item along the scroll axis, in pixels. */
    protected abstract float itemSize();

    /** The user brought the wheel to rest on index (already in range). */
    protected abstract void onItemSettled(int index);

    /** A tap on the item at index (may be out of range); by default the wheel moves there. */
    protected void onTap(int index) {
        smoothTo(index);
    }

    /** Moves to index at once, without reporting it. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        removeCallbacks(ticker);
        snapping = false;
        selected = index;
        pos = index;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    /** Item index of the wheel position i (wraps round on a cyclic wheel). */
    protected int indexOf(int i) {
        int n = count();
        return cyclic && n > 0 ? Math.floorMod(i, n) : i;
    }

    /** Keeps the current item within a new item count. */
    protected void fitToCount() {
        int n = count();
        if (selected >= n) {
            setCurrentItem(Math.max(0, n - 1));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            // A drag that ended without a fling: snap to the nearest item.
            smoothTo(Math.round(pos));
        }
        return true;
    }

    private void smoothTo(int target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(count() - 1, target));
        }
        int from = Math.round(pos * itemSize());
        int to = Math.round(target * itemSize());
        snapping = true;
        snapTarget = target;
        scroller.forceFinished(true);
        if (vertical) {
            scroller.startScroll(0, from, 0, to - from, 200);
        } else {
            scroller.startScroll(from, 0, to - from, 0, 200);
        }
        run();
    }

    private void run() {
        removeCallbacks(ticker);
        postOnAnimation(ticker);
    }

    private void step() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        pos = (vertical ? scroller.getCurrY() : scroller.getCurrX()) / itemSize();
        clampPos();
        invalidate();
        if (!scroller.isFinished()) {
            postOnAnimation(ticker);
        } else if (!snapping) {
            // a fling ended between two items
            smoothTo(Math.round(pos));
        } else {
            snapping = false;
            int index = indexOf(snapTarget);
            pos = index;
            if (index != selected) {
                selected = index;
                onItemSettled(index);
            }
        }
    }

    private void clampPos() {
        if (!cyclic) {
            pos = Math.max(0, Math.min(count() - 1, pos));
        }
    }
}
