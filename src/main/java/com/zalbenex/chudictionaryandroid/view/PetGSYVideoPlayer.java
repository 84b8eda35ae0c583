package com.zalbenex.chudictionaryandroid.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video player of the banner video pages (id player in the banner item layouts).
 */
public class PetGSYVideoPlayer extends StandardGSYVideoPlayer {

    public PetGSYVideoPlayer(Context context) {
        super(context);
    }

    public PetGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
