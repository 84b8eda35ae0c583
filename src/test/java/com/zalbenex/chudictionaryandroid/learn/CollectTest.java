/*
 * Signs in, opens the first character of the Nature lesson and toggles its heart three times,
 * waiting for the drawable to change after each tap; then opens My collections from the personal
 * centre, finds 日 there and reopens it, still marked.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyCollectActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Job 9: a favourite marked and unmarked, found in My collections, opened from there. */
public class CollectTest extends LearnSteps {

    @Test
    public void marksAFavouriteAndOpensItFromMyCollections() {
        MainActivity main = startApp();
        signIn();
        choose(main, "Characters");
        LearnWordActivity word = lesson(main, "Nature", LearnWordActivity.class);
        // Taps go to iv_favoritess while the heart shown is iv_favorites; the resource its
        // background was created from tells marked from unmarked.
        View heart = page(word, 0).findViewById(R.id.iv_favorites);
        assertEquals(R.mipmap.ic_pinyin_favorites, shadowOf(heart.getBackground()).getCreatedFromResId());
        tap(page(word, 0).findViewById(R.id.iv_favoritess));
        await("marked", () -> shadowOf(heart.getBackground()).getCreatedFromResId() == R.mipmap.ic_pinyin_favorites_pressed);
        tap(page(word, 0).findViewById(R.id.iv_favoritess));
        await("unmarked", () -> shadowOf(heart.getBackground()).getCreatedFromResId() == R.mipmap.ic_pinyin_favorites);
        // A third tap leaves it marked, so My collections must list it.
        tap(page(word, 0).findViewById(R.id.iv_favoritess));
        await("marked again", () -> shadowOf(heart.getBackground()).getCreatedFromResId() == R.mipmap.ic_pinyin_favorites_pressed);
        // Closing the lesson leaves the main screen, from which the personal centre is opened.
        word.finish();

        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        tap(mine, R.id.tv_save);
        Activity collections = next(mine, MyCollectActivity.class);
        // The collection list loads asynchronously, so it is polled until 日 shows.
        await("my collections", () -> shows(collections.findViewById(R.id.mRecyclerView), "日"));
        tap(withText(collections.findViewById(R.id.mRecyclerView), "日")[0]);
        LearnWordActivity again = next(collections, LearnWordActivity.class);
        ViewPager pages = again.findViewById(R.id.mViewPager);
        await("the character", () -> pages.getAdapter() != null);
        assertEquals("日", text(page(again, 0), R.id.tv_pinyin));
        assertEquals(R.mipmap.ic_pinyin_favorites_pressed, shadowOf(page(again, 0).findViewById(R.id.iv_favorites).getBackground()).getCreatedFromResId());
    }
}
