package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.fragment.LearnWordFragment;
import com.zalbenex.chudictionaryandroid.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 7: a pronunciation in the voice and at the speed chosen in Settings, under the daily audio quota. */
@Config(shadows = AudioTest.DevicePlayer.class)
public class AudioTest extends LearnSteps {

    /** The device's player keeps its playback speed (Robolectric's keeps none). */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }
    }

    @Test
    public void playsTheChosenVoiceAtTheChosenSpeedUntilTheQuotaIsUsed() {
        MainActivity main = startApp();
        // Settings: the male voice, one and a half times as fast
        Activity settings = centre(main, R.id.tv_setting, SettingActivity.class);
        tap(settings, R.id.tv_male);
        drag(settings.findViewById(R.id.seekbar), 0.75f);
        settings.finish();

        signIn();
        choose(main, "Characters");
        LearnWordActivity word = lesson(main, "People and life", LearnWordActivity.class);
        LearnWordFragment first = (LearnWordFragment) fragment(word, 0);
        tap(first.requireView().findViewById(R.id.iv_sound_filling));
        MediaPlayer player = first.getMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":30200/files/audio/C0001-man.wav"),
                shadowOf(player).getDataSource());
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0.001f);

        // the play button asks for a free use (this member-only page): 200 stops the playing clip, as a second tap does
        tap(first.requireView().findViewById(R.id.iv_audio_play));
        await("the free use", () -> !player.isPlaying());
        // with the day's free uses gone elsewhere, the next tap offers membership; closing it closes the page
        for (int i = 0; i < 2; i++) api("app_zidian/api/free_scope", "appToken", token(), "freeType", "AUDIO");
        tap(first.requireView().findViewById(R.id.iv_audio_play));
        tap(popup(word, CenterNoFreePopupView.class).findViewById(R.id.iv_delete));
        assertFalse(player.isPlaying());
        assertTrue(word.isFinishing());
    }

    static Fragment fragment(LearnWordActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (String.valueOf(index).equals(f.getArguments().getString("position"))) return f;
        throw new AssertionError("no page " + index);
    }

    /** A finger dragging the seek bar's thumb to this fraction of its track. */
    static void drag(SeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f, to = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }
}
