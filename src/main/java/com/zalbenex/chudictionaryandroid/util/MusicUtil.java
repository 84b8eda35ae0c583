package com.zalbenex.chudictionaryandroid.util;

import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.widget.ImageView;

public class MusicUtil {

    /**
     * Sets the source and prepares it in the background; callers set their own prepared listener
     * right after. A null or bad url leaves the player unprepared. When a clip ends the icon gets
     * back the background it had here.
     */
    public static void initPlayer(MediaPlayer mediaPlayer, String url, final ImageView icon) {
        if (mediaPlayer == null) {
            return;
        }
        final Drawable idle = icon == null ? null : icon.getBackground();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (icon != null) {
                    icon.setBackground(idle);
                }
            }
        });
        // Returning true keeps a failed source from also reporting completion.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speed 1 is normal. Callers apply it right after start(); on a player that is not prepared
     * it does nothing.
     */
    public static void setPlaySpeed(MediaPlayer mediaPlayer, float speed) {
        if (mediaPlayer == null || speed <= 0) {
            return;
        }
        try {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
