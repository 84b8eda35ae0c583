/*
 * Small view helpers: picking a text font from bundled assets, letting an image view be dragged
 * within a given area, and comparing dotted version names as numbers. The methods share no state;
 * only the drag listener keeps its last touch position between events.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description: 帮助工具类
 */
public class HelpUtils {

    /**
     * 0 selects the system default, and 1 and 2 load fonts from the assets folder; any other value
     * leaves the typeface unchanged. Each call reads the font file again, and a missing asset
     * makes createFromAsset throw.
     */
    public static void setTypeface(Context context, TextView textView, int typeface){
        AssetManager mgr=context.getResources().getAssets();
        if (typeface == 0) {
            textView.setTypeface(Typeface.DEFAULT);
            }else if (typeface == 1){
            textView.setTypeface(Typeface.createFromAsset(mgr,"fonts/KaiXinSong2.1.ttf"));
            }else if (typeface == 2){
            textView.setTypeface(Typeface.createFromAsset(mgr,"fonts/ClavisSinica Regular.ttf"));
            }
    }

    /**
     * width and height bound the drag area in the parent's coordinates, since layout() positions
     * are relative to the parent.
     */
    public static void initPhoneHelp(ImageView ivPhone, int width, int height) {
        ivPhone.setOnTouchListener(new View.OnTouchListener() {
            //定义手指开始触摸的坐标
            int lastX;
            int lastY;
            //悬浮按钮高度
            private int btnHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-based, so they stay steady while the view
                        // moves under the finger.
                        lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        btnHeight = ivPhone.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // The finger's movement since the last event is added to the view's
                        // current bounds.
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;

                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // The clamps keep the view's size. For a 150 px wide view dragged to left
                        // -20, left becomes 0 and right 150; with width 1080 and right 1100, right
                        // becomes 1080 and left 930. The right and bottom checks run last, so they
                        // win when the view is larger than the area.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > width) {
                            right = width;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > height) {
                            bottom = height;
                            top = bottom - v.getHeight();
                        }

                        // layout() moves the view without changing its layout params, so the
                        // parent's next layout pass can put it back.
                        v.layout(left, top, right, bottom);
                        // The position resets after each move, so the next change is measured from
                        // here and not from the first touch.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                }

                // Returning false lets the view's own onTouchEvent run, so clicks still work. MOVE
                // events only arrive when that handler takes the DOWN, as a clickable view does.
                return false;
            }
        });
    }

    /**
     * Compares two version names part by part as numbers, so "1.10" is newer than "1.9". A
     * missing or null part counts as 0, and a part is read up to its first non-digit. Above 0 when
     * a is newer, below 0 when b is newer, 0 when they match.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        // The loop runs over the longer list, so "1.2.0" and "1.2" compare equal.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = versionPart(x, i);
            int q = versionPart(y, i);
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Everything from the first non-digit is dropped: "2-beta" gives 2, while "v2" and an
        // empty part give 0. Digits beyond the int range make parseInt throw
        // NumberFormatException.
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
