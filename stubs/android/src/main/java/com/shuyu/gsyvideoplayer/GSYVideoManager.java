// Stand-in for GSYVideoPlayer: GSYVideoManager, which keeps the one player that may play at a time.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    /** Called by a player that starts: any other playing player is reset. */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.onVideoReset();
        }
        current = player;
    }

    /** Stops the playing video, if any, and returns its player to the cover. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = current;
        current = null;
        if (player != null) {
            player.onVideoReset();
        }
    }
}
