package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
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
        View grid = main.findViewById(R.id.mSwipeRefreshLayout);
        tap(withText(grid, "Nature").get(0));
        LearnWordActivity word = next(main, LearnWordActivity.class);
        ViewPager pager = word.findViewById(R.id.mViewPager);
        await("the lesson's characters", () -> pager.getAdapter() != null);
        tap(withText(page(word, 0).findViewById(R.id.mArticle_more), "The story of 日").get(0));
        Activity article = next(word, ArticleDetailActivity.class);
        assertEquals("The story of 日", text(article.getWindow().getDecorView(), R.id.tv_title));
        String content = text(article.getWindow().getDecorView(), R.id.tv_content);
        assertTrue(content, content.contains("日 rì: sun; day"));
        word.finish();

        // the adverts under the grid open in the app's web page
        View advert = firstShown(main.findViewById(R.id.adBanner), R.id.image);
        tap(advert);
        WebViewActivity web = next(main, WebViewActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(SITE + "pages/advert-"));

        // a picture question of the character games opens full screen; a tap closes it
        tap(withText(grid, main.getString(R.string.learn_games)).get(0));
        Activity games = next(main, LearnGameActivity.class);
        RecyclerView levels = games.findViewById(R.id.recyclerView);
        await("the game levels", () -> levels.getChildCount() > 0);
        tap(levels.getChildAt(0));
        Activity test = next(games, WordGameTestActivity.class);
        View[] picture = new View[1];
        await("a picture in the question", () -> (picture[0] = shownPicture(test.getWindow().getDecorView())) != null);
        tap(picture[0]);
        BigImageActivity big = next(test, BigImageActivity.class);
        String url = big.getIntent().getStringExtra("ID");
        assertTrue(url, url.startsWith(SITE + "files/"));
        assertEquals(1, ((ViewPager) big.findViewById(R.id.imageViewpager)).getAdapter().getCount());
    }

    /** The question's picture, or the first picture option. */
    static View shownPicture(View root) {
        View v = firstShown(root, R.id.view_image_game);
        return v != null && v.hasOnClickListeners() ? v : firstShown(root, R.id.iv_game_image1);
    }

    /** The first shown view with this id under a view. */
    static View firstShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstShown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }
}
