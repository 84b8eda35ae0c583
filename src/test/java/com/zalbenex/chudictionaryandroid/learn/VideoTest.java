/*
 * Opens the Videos directory and waits for the course grid to load. It then opens "How to write 木"
 * and checks that the detail screen shows the title and the description. The banner's first item
 * must play the video file served by the stub server, whose host comes from the stubserver.host
 * property or falls back to 127.0.0.1.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youth.banner.Banner;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.BannerVideoModel;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.video.VideoDetailActivity;

import org.junit.Test;

/** Job 13: the drawer's video directory, its grid of course videos, one of them played. */
public class VideoTest extends LearnSteps {

    @Test
    public void watchesACourseVideo() {
        MainActivity main = openDirectory("Videos");
        // The grid fills from the server, so one title is awaited before anything is read, and the
        // second is then checked without waiting.
        await("the course videos", () -> shows(main.getWindow().getDecorView(), "The four tones"));
        assertEquals("Videos", text(main, R.id.tv_title));
        assertTrue(shows(main.getWindow().getDecorView(), "How to write 木"));

        tap(withText(main.getWindow().getDecorView(), "How to write 木")[0]);
        VideoDetailActivity detail = next(main, VideoDetailActivity.class);
        assertEquals("How to write 木", text(detail, R.id.tv_title));
        assertEquals("Four strokes: horizontal, vertical, left-falling, right-falling.", text(detail, R.id.tv_content));
        Banner<?, ?> player = detail.findViewById(R.id.banner2);
        assertEquals("http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":30200/files/video/write-mu.mp4",
                ((BannerVideoModel) player.getAdapter().getData(0)).getVideo());
    }
}
