package com.zalbenex.chudictionaryandroid.ui.chat.bean;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays voice messages with one MediaPlayer for the whole app.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    /**
     * Plays a local file path or a URL from the start. A source that cannot be played reports
     * completion at once, so the caller's icon stops animating.
     */
    public static void playSound(Context context, String filePath, final MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        final MediaPlayer player = mMediaPlayer;
        player.setOnCompletionListener(onCompletionListener);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onCompletionListener.onCompletion(mp);
                return true;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            // A bare path has no scheme and is read as a file.
            player.setDataSource(context, Uri.parse(filePath));
            player.prepareAsync();
        } catch (Exception e) {
            onCompletionListener.onCompletion(player);
        }
    }

    /**
     * Stops whatever is playing; the player is kept for the next sound.
     */
    public static void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
