// Stand-in for EasyNavigation: view.EasyNavigationBar, a bottom tab bar that switches fragments.
// build() lays out, top to bottom, a ViewPager holding fragmentList (so give the bar the whole
// screen area it should manage) and a bar of tabs (icon over title); in mode 1 a centre image sits
// between the two halves of the tabs and reports clicks to OnCenterTabSelectListener. Views given to
// addCustomView are laid over the bar.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.next.easynavigation.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    /** Tabs only. */
    private static final int MODE_NORMAL = 0;
    /** Tabs with a centre image between them. */
    private static final int MODE_ADD = 1;

    public interface OnTabClickListener {
        /** A tab other than the current one was tapped; true keeps the current tab. */
        boolean onTabSelectEvent(View view, int position);

        /** The current tab was tapped again. */
        boolean onTabReSelectEvent(View view, int position);
    }

    public interface OnCenterTabSelectListener {
        boolean onCenterTabSelectEvent(View view);
    }

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int tabTextSizeSp = 12;
    private int tabTextTopDp = 2;
    private int normalTextColor = Color.parseColor("#666666");
    private int selectTextColor = Color.parseColor("#333333");
    private int centerImageRes;
    private String centerTextStr = "";
    private boolean centerAlignBottom;
    private int centerIconSizeDp = 36;
    private int centerLayoutHeightDp = 0;
    private int navigationHeightDp = 60;
    private final List<View> customViews = new ArrayList<>();
    private OnTabClickListener onTabClickListener;
    private OnCenterTabSelectListener onCenterTabSelectListener;
    private boolean canScroll = true;
    private int mode = MODE_NORMAL;

    private final ImageView centerImage;
    private final List<View> tabViews = new ArrayList<>();
    private TabPager viewPager;
    private int currentTab = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        centerImage = new ImageView(context);
    }

    // ---- options ----

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** In sp. */
    public EasyNavigationBar tabTextSize(int sp) {
        this.tabTextSizeSp = sp;
        return this;
    }

    /** Gap between tab icon and title, in dp. */
    public EasyNavigationBar tabTextTop(int dp) {
        this.tabTextTopDp = dp;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        this.selectTextColor = color;
        return this;
    }

    public EasyNavigationBar centerImageRes(int res) {
        this.centerImageRes = res;
        return this;
    }

    public EasyNavigationBar centerTextStr(String text) {
        this.centerTextStr = text;
        return this;
    }

    /** Accepted and ignored: the centre cell is always placed by centerAlignBottom. */
    public EasyNavigationBar centerLayoutRule(int rule) {
        return this;
    }

    public EasyNavigationBar centerAlignBottom(boolean alignBottom) {
        this.centerAlignBottom = alignBottom;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar centerIconSize(int dp) {
        this.centerIconSizeDp = dp;
        return this;
    }

    /** Height of the centre cell in dp (0: the bar's height). */
    public EasyNavigationBar centerLayoutHeight(int dp) {
        this.centerLayoutHeightDp = dp;
        return this;
    }

    /** Height of the tab bar in dp. */
    public EasyNavigationBar navigationHeight(int dp) {
        this.navigationHeightDp = dp;
        return this;
    }

    public EasyNavigationBar addCustomView(View view) {
        customViews.add(view);
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
        return this;
    }

    public EasyNavigationBar setOnCenterTabClickListener(OnCenterTabSelectListener listener) {
        this.onCenterTabSelectListener = listener;
        return this;
    }

    /** Whether the pages can be swiped. */
    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    /** 0: tabs only; 1: tabs with a centre image. */
    public EasyNavigationBar mode(int mode) {
        this.mode = mode;
        return this;
    }

    public ImageView getCenterImage() {
        return centerImage;
    }

    // ---- building and switching ----

    public EasyNavigationBar build() {
        removeAllViews();
        tabViews.clear();
        currentTab = -1;
        viewPager = null;

        if (fragmentManager != null && !fragmentList.isEmpty()) {
            viewPager = new TabPager(getContext());
            viewPager.setId(View.generateViewId());
            viewPager.setAdapter(new ViewPagerAdapter(fragmentManager, fragmentList));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showSelected(position);
                }
            });
            addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        int centerAt = mode == MODE_ADD ? titleItems.length / 2 : -1;
        for (int i = 0; i < titleItems.length; i++) {
            if (i == centerAt) {
                bar.addView(buildCenter(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            bar.addView(buildTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (centerAt >= 0 && centerAt == titleItems.length) {
            bar.addView(buildCenter(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }

        FrameLayout barFrame = new FrameLayout(getContext());
        barFrame.addView(bar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(navigationHeightDp)));
        for (View custom : customViews) {
            detach(custom);
            barFrame.addView(custom);
        }
        addView(barFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (!tabViews.isEmpty()) {
            selectTab(0, false);
        }
        return this;
    }

    /** Shows tab position as selected and its page, without calling the listeners. */
    public void selectTab(int position, boolean smoothScroll) {
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        showSelected(position);
        if (viewPager != null && position < fragmentList.size() && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    private void showSelected(int position) {
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        currentTab = position;
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == position;
            ViewGroup tab = (ViewGroup) tabViews.get(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            title.setTextColor(selected ? selectTextColor : normalTextColor);
            tab.setSelected(selected);
        }
    }

    /**
     * Each tab here is only an icon over a title. The library's tabs also carry an unread-count
     * badge and a hint dot, set through setMsgPointCount and setHintPoint, and this stub has
     * neither the views nor the methods.
     */
    private View buildTab(final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(getContext());
        if (index < normalIconItems.length) {
            icon.setImageResource(normalIconItems[index]);
        }
        tab.addView(icon, new LayoutParams(dp(22), dp(22)));

        TextView title = new TextView(getContext());
        title.setText(titleItems[index]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSp);
        title.setTextColor(normalTextColor);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(tabTextTopDp);
        tab.addView(title, titleParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v, index);
            }
        });
        tabViews.add(tab);
        return tab;
    }

    private void onTabClick(View view, int index) {
        if (onTabClickListener != null) {
            boolean intercepted = index == currentTab
                    ? onTabClickListener.onTabReSelectEvent(view, index)
                    : onTabClickListener.onTabSelectEvent(view, index);
            if (intercepted) {
                return;
            }
        }
        selectTab(index, false);
    }

    private View buildCenter() {
        FrameLayout cell = new FrameLayout(getContext());
        FrameLayout center = new FrameLayout(getContext());
        int height = centerLayoutHeightDp > 0 ? dp(centerLayoutHeightDp) : LayoutParams.MATCH_PARENT;
        int gravity = centerAlignBottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        cell.addView(center, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));

        detach(centerImage);
        if (centerImageRes != 0) {
            centerImage.setImageResource(centerImageRes);
        }
        int size = dp(centerIconSizeDp);
        center.addView(centerImage, new FrameLayout.LayoutParams(size, size, gravity));
        if (centerTextStr != null && !centerTextStr.isEmpty()) {
            TextView text = new TextView(getContext());
            text.setText(centerTextStr);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSp);
            text.setTextColor(normalTextColor);
            center.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        centerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCenterTabSelectListener != null) {
                    onCenterTabSelectListener.onCenterTabSelectEvent(v);
                }
            }
        });
        return cell;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** The page container; swiping follows canScroll. */
    private class TabPager extends ViewPager {
        TabPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
