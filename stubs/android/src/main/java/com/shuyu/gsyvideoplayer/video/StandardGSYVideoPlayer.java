// Stand-in for GSYVideoPlayer: video.StandardGSYVideoPlayer. A FrameLayout with a video surface
// (android.widget.VideoView, which plays through MediaPlayer), a cover (the thumb view) shown while not
// playing, a title and a centre start/pause button. setUp gives the url; startPlayLogic (or the
// button) plays it; only one player plays at a time (GSYVideoManager).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * Only these six states exist here, all of which setState is ever given; the library also
     * defines CURRENT_STATE_PLAYING_BUFFERING_START (3), which this stub never enters, so a
     * buffering video simply stays PLAYING.
     */
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final ImageView startButton;
    private final ImageView backButton;
    private final TextView titleTextView;

    private View thumbImageView;
    private String url;
    private String title;
    private boolean looping;
    private int currentState = CURRENT_STATE_NORMAL;
    private VideoAllCallBack videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setVisibility(GONE);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setContentDescription("play");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
                if (currentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                videoView.start();
                setState(CURRENT_STATE_PLAYING);
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPrepared(url, title);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(CURRENT_STATE_AUTO_COMPLETE);
                if (videoAllCallBack != null) {
                    videoAllCallBack.onAutoComplete(url, title);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(CURRENT_STATE_ERROR);
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPlayError(url, title);
                }
                return true;
            }
        });
    }

    /** Sets the video; cacheWithPlay is accepted and ignored. Returns false for an empty url. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        onVideoReset();
        this.url = url;
        this.title = title;
        titleTextView.setText(title == null ? "" : title);
        return url != null && !url.isEmpty();
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        setState(CURRENT_STATE_PREPAREING);
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url, title);
        }
        try {
            videoView.setVideoURI(Uri.parse(url));
        } catch (RuntimeException e) {
            setState(CURRENT_STATE_ERROR);
            if (videoAllCallBack != null) {
                videoAllCallBack.onPlayError(url, title);
            }
        }
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PREPAREING) {
            onVideoReset();
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playback and shows the cover again; the url stays set. */
    public void onVideoReset() {
        if (currentState != CURRENT_STATE_NORMAL) {
            videoView.stopPlayback();
        }
        setState(CURRENT_STATE_NORMAL);
    }

    public void release() {
        onVideoReset();
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The cover shown while the video is not playing (typically an ImageView). */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public int getCurrentState() {
        return currentState;
    }

    public boolean isInPlayingState() {
        return currentState == CURRENT_STATE_PREPAREING || currentState == CURRENT_STATE_PLAYING
                || currentState == CURRENT_STATE_PAUSE;
    }

    private void clickStart() {
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    private void setState(int state) {
        currentState = state;
        boolean playing = state == CURRENT_STATE_PLAYING;
        // The cover hides once frames are shown (playing or paused).
        thumbContainer.setVisibility(playing || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        startButton.setContentDescription(playing ? "pause" : "play");
    }
}
