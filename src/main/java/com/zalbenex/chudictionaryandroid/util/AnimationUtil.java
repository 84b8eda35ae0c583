/*
 * Eight static helpers each play a 400 ms scale-plus-move animation on the given view. They come
 * in pairs: one shrinks and raises a top view and one restores it, and one grows a bottom view in
 * and one shrinks it out, with a separate set of pairs for recycler layouts. Each call builds a
 * fresh AnimationSet, works out a vertical offset in pixels from the passed width, and starts the
 * set at once. Fill-after keeps the view drawn at the end state, and the matching call of each
 * pair starts from about that state. The view's real layout position never changes.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Description: 视图缩放与位移动画
 */
public class AnimationUtil {

    public static void onUpTopAnimation(View viewGroup, int width) {
        // false lets each child keep its own interpolator, so here the shrink speeds up while the
        // upward move runs at a steady rate.
        AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f, 1.0f,0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The division by 8 is integer division and truncates before the float conversion. For
        // width 1080, (1080-35)/8 = 130, and 130 - 30 = 100, so the view ends 100 px higher. Width
        // 275 gives 0, and any smaller width gives a negative value, so the view moves down
        // instead.
        int viewTopHeight = width-35;
        float viewTopUnitHeight = viewTopHeight/8-30;
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -viewTopUnitHeight);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        animGroup.addAnimation(transAnimation);
        animGroup.setDuration(400);
        // Fill-after holds the shrunk, raised drawing once the set ends, and onDownTopAnimation
        // starts from exactly this scale and offset.
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }


    /**
     * This uses the same offset formula as onUpTopAnimation, so pass the same width or the view
     * jumps when the animation starts.
     */
    public static void onDownTopAnimation(View viewGroup, int width) {
        AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.8f, 1.0f, 0.8f,1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        int viewTopHeight = width-35;
        float viewTopUnitHeight = viewTopHeight/8-30;
        scaleAnimation.setInterpolator(new LinearInterpolator());
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, -viewTopUnitHeight,
                Animation.ABSOLUTE, 1.0f);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        // A duration set on the AnimationSet is pushed down to its children when it runs, so
        // calling setDuration before the second addAnimation still times both children.
        animGroup.setDuration(400);
        animGroup.addAnimation(transAnimation);
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }


    /**
     * The view grows from nothing while it slides up from below. The pivot sits at 30% of its
     * width and height, so it grows out of a point above and left of its centre.
     */
    public static void onUpBottomAnimation(View viewGroup, int width) {
        AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f,1.0f,
                Animation.RELATIVE_TO_SELF, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.3f);
        int viewTopHeight = width-35;
        // Here the offset is added: width 1080 gives 130 + 50 = 180, so the view starts 180 px
        // below and settles 20 px below its layout position.
        float viewTopUnitHeight = viewTopHeight/8 + 50;
        scaleAnimation.setInterpolator(new LinearInterpolator());
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, viewTopUnitHeight,
                Animation.ABSOLUTE, 20.0f);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        animGroup.addAnimation(transAnimation);
        animGroup.setDuration(400);
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }


    /**
     * This starts from the full-size, 20 px down state that onUpBottomAnimation holds. It shrinks
     * to nothing about the centre while sinking by the same offset, and x stays at a constant 0.5
     * px.
     */
    public static void onDownBottomAnimation(View viewGroup, int width) {
        AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.0f, 1.0f,0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        int viewTopHeight = width-35;
        float viewTopUnitHeight = viewTopHeight/8 + 50;
        scaleAnimation.setInterpolator(new LinearInterpolator());
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0.5f,
                Animation.ABSOLUTE,0.5f,
                Animation.ABSOLUTE, 20.0f,
                Animation.ABSOLUTE, viewTopUnitHeight);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        animGroup.addAnimation(transAnimation);
        animGroup.setDuration(400);
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }

    /**
     * The shape matches onUpTopAnimation, but the offset uses a quarter of width-35 and a linear
     * shrink. Width 1080 gives 1045/4 = 261, and 261 - 40 = 221 px up. Widths of 198 or less give
     * 0 or a downward move.
     */
    public static void onUpRecyclerTopAnimation(View viewGroup, int width) {
        AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f, 1.0f,0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        int viewTopHeight = width-35;
        float viewTopUnitHeight = viewTopHeight/4-40;
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -viewTopUnitHeight);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        animGroup.addAnimation(transAnimation);
        animGroup.setDuration(400);
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }


    /**
     * This reverses onUpRecyclerTopAnimation and ends exactly at the layout position, so it needs
     * the same width to start where that call left the view.
     */
    public static void onDownRecyclerTopAnimation(View viewGroup, int width) {
        AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.8f, 1.0f, 0.8f,1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        int viewTopHeight = width-35;
        float viewTopUnitHeight = viewTopHeight/4-40;
        scaleAnimation.setInterpolator(new LinearInterpolator());
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE,0.0f,
                Animation.ABSOLUTE, -viewTopUnitHeight,
                Animation.ABSOLUTE, 0.0f);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        animGroup.setDuration(400);
        animGroup.addAnimation(transAnimation);
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }


    /**
     * The view grows from nothing about its centre while rising to its layout position from
     * (width-35)/4 px below, which is 261 px for width 1080. x stays at a constant 1 px.
     */
    public static void onUpRecyclerBottomAnimation(View viewGroup, int width) {
        AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f,1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        int viewTopHeight = width-35;
        float viewTopUnitHeight = viewTopHeight/4;
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,1.0f,
                Animation.ABSOLUTE,1.0f,
                Animation.ABSOLUTE, viewTopUnitHeight,
                Animation.ABSOLUTE, 0.0f);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        animGroup.addAnimation(transAnimation);
        animGroup.setDuration(400);
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }


    /**
     * The view shrinks to nothing while sinking from 1 px to the same quarter offset. Fill-after
     * keeps it invisible, but it still takes touches at its layout bounds.
     */
    public static void onDownRecyclerBottomAnimation(View viewGroup, int width) {
       AnimationSet animGroup = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.0f, 1.0f,0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        int viewTopHeight = width-35;
        float viewTopUnitHeight = viewTopHeight/4;
        TranslateAnimation transAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,1.0f,
                Animation.ABSOLUTE,1.0f,
                Animation.ABSOLUTE, 1.0f,
                Animation.ABSOLUTE, viewTopUnitHeight);
        transAnimation.setInterpolator(new LinearInterpolator());
        animGroup.addAnimation(scaleAnimation);
        animGroup.addAnimation(transAnimation);
        animGroup.setDuration(400);
        animGroup.setFillAfter(true);
        viewGroup.startAnimation(animGroup);
    }



}
