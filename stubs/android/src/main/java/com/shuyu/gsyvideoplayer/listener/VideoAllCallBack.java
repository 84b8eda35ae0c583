// Stand-in for GSYVideoPlayer: listener.VideoAllCallBack, the playback events a player reports.
// Each gets the url and then the title.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
