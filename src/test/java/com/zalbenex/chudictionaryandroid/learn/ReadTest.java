/*
 * Starting from one Characters lesson, takes three paths: an article opened from page 0's article
 * list, an advert under the grid opened in WebViewActivity, and a picture question of the learn
 * games opened full screen in BigImageActivity and then closed by a tap. The lesson is finished
 * first, so the grid and its advert banner are on top again. The picture is the second question,
 * reached only after the first is answered with "8", confirmed with tv_ok and passed with
 * Continue.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.base.BigImageActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnGameActivity;
import com.zalbenex.chudictionaryandroid.ui.game.activity.WordGameTestActivity;
import com.zalbenex.chudictionaryandroid.ui.setting.WebViewActivity;
import com.zalbenex.chudictionaryandroid.ui.video.ArticleDetailActivity;

import org.junit.Test;

/** Job 14: an article read, an advert opened, a picture seen full screen. */
public class ReadTest extends LearnSteps {
    static final String SITE = "http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":30200/";

    @Test
    public void readsAnArticleOpensAnAdvertAndAPictureFullScreen() {
        MainActivity main = openDirectory("Characters");
        // The grid is fetched before the lesson opens and used again after the lesson is finished.
        View grid = main.findViewById(R.id.mSwipeRefreshLayout);
        LearnWordActivity word = lesson(main, "Nature", LearnWordActivity.class);
        tap(withText(page(word, 0).findViewById(R.id.mArticle_more), "The story of 日")[0]);
        Activity article = next(word, ArticleDetailActivity.class);
        assertEquals("The story of 日", text(article, R.id.tv_title));
        String content = text(article, R.id.tv_content);
        // The article body must hold the character's reading and meanings.
        assertTrue(content, content.contains("日 rì: sun; day"));
        word.finish();

        // the adverts under the grid open in the app's web page
        tap(first(main.findViewById(R.id.adBanner), v -> v.getId() == R.id.image));
        WebViewActivity web = next(main, WebViewActivity.class);
        // Robolectric's shadow WebView records the last URL loaded; only the advert page prefix is
        // checked.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(SITE + "pages/advert-"));

        // the picture of a character-game question opens full screen; a tap on it closes it
        tap(withText(grid, main.getString(R.string.learn_games))[0]);
        Activity games = next(main, LearnGameActivity.class);
        await("the game levels", () -> texts(games).contains("Reading"));
        tap(games, "Reading");
        Activity test = next(games, WordGameTestActivity.class);
        // "1/3" is the counter of the first of three questions, which asks for the stroke count of
        // 林.
        await("how many strokes 林 has", () -> texts(test).contains("1/3"));
        tap(test, "8");
        // Choosing "8" and then tv_ok submits the answer; the verdict with Continue shows next.
        tap(test, R.id.tv_ok);
        await("the verdict", () -> texts(test).contains("Continue"));
        tap(test, "Continue");
        await("the picture question", () -> texts(test).contains("2/3"));
        tap(first(test.getWindow().getDecorView(), v -> v.getId() == R.id.view_image_game));
        BigImageActivity big = next(test, BigImageActivity.class);
        ViewPager photos = big.findViewById(R.id.imageViewpager);
        assertEquals(1, photos.getAdapter().getCount());
        // The only page is the question's picture; the "ID" extra carries its URL.
        assertEquals(SITE + "files/img/pic-forest.png", big.getIntent().getStringExtra("ID"));
        ImageView photo = (ImageView) photos.getChildAt(0);
        // The pager's image view is filled only once the picture has loaded.
        await("the picture", () -> photo.getDrawable() != null);
        // A down and up 50 ms apart at the same point make one tap, dispatched as touch events
        // rather than performClick, so the view's own touch handling receives it.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Half a second of idling lets the tap's handling run before finishing is checked.
        idleFor(500);
        assertTrue(big.isFinishing());
    }
}
