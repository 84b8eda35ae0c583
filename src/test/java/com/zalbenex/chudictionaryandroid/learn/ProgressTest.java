/*
 * Signs in a new account, then learns items and checks three things: the counts on the Learn grid,
 * the free-view allowance kept in shared preferences under "surplusNum", and the My learning list.
 * signIn has to come before choose so that the grid loads for a signed-in user. Each page of the
 * locked lesson, when first seen, lowers surplusNum from 3 to 0, and a fourth page brings up the
 * no-free popup, whose close ends the lesson. A pull-to-refresh then shows the new counts, and the
 * centre sheet leads to MineActivity and MyLearnActivity.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterNoFreePopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyLearnActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Test;

/** Job 10: progress counted as pages are first seen, free views used up, learned items reviewed. */
public class ProgressTest extends LearnSteps {

    @Test
    public void countsLearnedItemsUsesFreeViewsAndListsThem() {
        MainActivity main = startApp();
        // The e-mail address includes System.nanoTime, so each run gets a fresh account whose
        // counts start at zero.
        signIn();
        choose(main, "Characters");
        View grid = main.findViewById(R.id.mSwipeRefreshLayout);
        tap(withText(grid, "Nature")[0]);
        LearnWordActivity word = next(main, LearnWordActivity.class);
        // Seeing the free lesson's first page counts one item, so "Nature" goes from 0/4 to 1/4
        // while the lesson is still open.
        await("the first character learned", () -> shows(grid, "1/4"));
        word.finish();

        // a locked lesson: each new page takes one of the three free views, the fourth is refused
        LearnWordActivity locked = lesson(main, "People and life", LearnWordActivity.class);
        ViewPager pager = locked.findViewById(R.id.mViewPager);
        // The default of -9 keeps the wait going until the key is written; 2 means the first page
        // used one of the three free views.
        await("the first page learned", () -> SharePreferceUtils.getInt("surplusNum", -9) == 2);
        pager.setCurrentItem(1);
        await("the second", () -> SharePreferceUtils.getInt("surplusNum", -9) == 1);
        pager.setCurrentItem(2);
        await("the third", () -> SharePreferceUtils.getInt("surplusNum", -9) == 0);
        // Index 3 is the fourth page, reached with surplusNum at 0, so the popup shows instead of
        // the page.
        pager.setCurrentItem(3);
        tap(popup(locked, CenterNoFreePopupView.class).findViewById(R.id.iv_delete));
        assertTrue(locked.isFinishing());
        pullDown(main.findViewById(R.id.mRecyclerView));
        // After the refresh the locked lesson reads 3/6 and Nature still reads 1/4.
        await("the counts", () -> shows(grid, "3/6") && shows(grid, "1/4"));

        // My learning lists the four, newest first, and opens them
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        tap(mine, R.id.tv_learn);
        Activity learned = next(mine, MyLearnActivity.class);
        await("my learning", () -> shows(learned.findViewById(R.id.mRecyclerView), "日"));
        String list = texts(learned);
        // Newest first: the locked lesson's three pages in reverse order of viewing, then 日 from
        // Nature.
        assertTrue(list, list.contains("好\n休\n人\n日\n"));
        tap(withText(learned.findViewById(R.id.mRecyclerView), "休")[0]);
        // Here the "Data" extra is the character itself, while a grid tile passes a directory id
        // such as "101".
        assertEquals("休", next(learned, LearnWordActivity.class).getIntent().getStringExtra("Data"));
    }
}
