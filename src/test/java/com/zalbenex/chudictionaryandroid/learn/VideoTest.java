package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;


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
        await("the course videos", () -> !withText(main.getWindow().getDecorView(), "The four tones").isEmpty());
        assertEquals("Videos", text(main.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(1, withText(main.getWindow().getDecorView(), "How to write 木").size());

        tap(withText(main.getWindow().getDecorView(), "How to write 木").get(0));
        VideoDetailActivity detail = next(main, VideoDetailActivity.class);
        assertEquals("How to write 木", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Four strokes: horizontal, vertical, left-falling, right-falling.", text(detail.getWindow().getDecorView(), R.id.tv_content));
        Banner<?, ?> player = detail.findViewById(R.id.banner2);
        assertEquals("http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":30200/files/video/write-mu.mp4",
                ((BannerVideoModel) player.getAdapter().getData(0)).getVideo());
    }
}
