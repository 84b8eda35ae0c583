/*
 * Opens a Characters lesson and then a Strokes lesson, and checks the URLs each lesson page hands
 * its banners: scene, cartoon and photo pictures, the writing animation, and a video with its
 * cover. pictures reads a banner adapter's data items in order, and video reads the single
 * BannerVideoModel of banner2. page(activity, 0) is the fragment whose "position" argument is "0",
 * and each tap is followed by drawn frames, so the banners are rebound before they are read.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CustomWordImagePopup;
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 8: an item's pictures, writing animation and videos. */
public class MediaTest extends LearnSteps {
    static final String FILES = "http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":30200/files/";

    @Test
    public void showsPicturesAnimationAndVideoOfACharacterAndAStroke() {
        MainActivity main = openDirectory("Characters");
        LearnWordActivity word = lesson(main, "Nature", LearnWordActivity.class);
        View page = page(word, 0);
        // 日: its scenes first; the bubble picks cartoons, then photos
        assertEquals(List.of(FILES + "img/C0003-scene-1.png", FILES + "img/C0003-scene-2.png"), pictures(page.findViewById(R.id.banner)));
        tap(page.findViewById(R.id.iv_image));
        // The bubble's tv2 switches the banner to the cartoon set; below, tv3 switches it to the
        // single photo.
        tap(popup(word, CustomWordImagePopup.class).findViewById(R.id.tv2));
        assertEquals(List.of(FILES + "img/C0003-cartoon-1.png", FILES + "img/C0003-cartoon-2.png"), pictures(page.findViewById(R.id.banner)));
        tap(page.findViewById(R.id.iv_image));
        tap(popup(word, CustomWordImagePopup.class).findViewById(R.id.tv3));
        assertEquals(List.of(FILES + "img/C0003-real-1.png"), pictures(page.findViewById(R.id.banner)));

        // iv_edit shows the ll_gif container, whose own banner holds the one writing animation.
        tap(page.findViewById(R.id.iv_edit));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_gif).getVisibility());
        assertEquals(List.of(FILES + "gif/C0003-write.gif"), pictures(page.findViewById(R.id.bannerGif)));

        tap(page.findViewById(R.id.iv_play));
        tap(page.findViewById(R.id.iv_play)); // a second tap lists the video once still
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_video).getVisibility());
        assertEquals(FILES + "video/C0003.mp4 " + FILES + "img/C0003-video.png", video(page));
        // Finishing the lesson brings MainActivity back on top, so choose can open the drawer
        // again.
        word.finish();

        // a stroke's video gets its cover picture too
        choose(main, "Strokes");
        LearnStrokesActivity strokes = lesson(main, "Basic strokes", LearnStrokesActivity.class);
        tap(page(strokes, 0).findViewById(R.id.iv_play));
        tap(page(strokes, 0).findViewById(R.id.iv_play));
        assertEquals(FILES + "video/stroke-H.mp4 " + FILES + "img/stroke-H-video.png", video(page(strokes, 0)));
    }

    /**
     * Counting up to getRealCount reads only the data items, in order; they are compared with URL
     * strings, so the adapter has to hold plain strings.
     */
    static List<Object> pictures(Banner<?, ?> banner) {
        BannerAdapter<?, ?> adapter = banner.getAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < adapter.getRealCount(); i++) out.add(adapter.getData(i));
        return out;
    }

    /** The video page: what the player plays and the cover it shows before. */
    static String video(View page) {
        Banner<?, ?> banner = page.findViewById(R.id.banner2);
        // Exactly one video is expected; returning "video cover" joined by a space lets one
        // equality check both.
        assertEquals(1, banner.getRealCount());
        BannerVideoModel model = (BannerVideoModel) banner.getAdapter().getData(0);
        return model.getVideo() + " " + model.getLogo();
    }
}
