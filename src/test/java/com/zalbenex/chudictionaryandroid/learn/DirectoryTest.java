/*
 * Walks a guest from the app's start into the side drawer and on into the Learn tab's grid for the
 * "Structure" directory, checking what each screen shows. The same MainActivity is used
 * throughout, and the drawer has to be opened before a directory name can be tapped. After a
 * pull-to-refresh the grid is searched again, so each check finds the rebuilt row and not a stale
 * one.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.youth.banner.Banner;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;

import org.junit.Test;

/** Job 1: the course directories, from the drawer to the Learn tab's grid. */
public class DirectoryTest extends LearnSteps {

    @Test
    public void browsesTheDrawerAndADirectorysGrid() {
        MainActivity main = startApp();
        tap(main, R.id.iv_menu);
        View drawer = main.findViewById(R.id.menu_frame);
        // The directory names arrive from the server, so this idles the main looper in 40 ms steps
        // until the drawer lists one.
        await("the drawer's directories", () -> shows(drawer, "Structure"));
        assertTrue(shows(drawer, "Learn characters one by one"));
        // inRow climbs from the "Pinyin" text up to its mLinear_menu row, so the icon checked
        // belongs to that row; picture gives the resource id its drawable was made from.
        assertEquals(R.mipmap.ic_directory_free, picture(inRow(drawer, "Pinyin", R.id.mLinear_menu, R.id.iv_directory_state)));
        assertEquals(2, ((Banner<?, ?>) main.findViewById(R.id.advertbanner)).getRealCount());

        tap(main, "Structure");
        assertEquals("Structure", text(main, R.id.tv_title));
        View grid = main.findViewById(R.id.mSwipeRefreshLayout);
        String screen = texts(main);
        // Each tile's name must be directly followed by its learned/total count, which is 0 for a
        // guest; on failure the message prints the whole screen.
        assertTrue(screen, screen.contains("Single characters\n0/4\nCompound characters\n0/6"));
        assertEquals(R.mipmap.ic_directory_free, picture(inRow(grid, "Single characters", R.id.ll_item, R.id.iv_directory_state)));
        assertEquals(R.mipmap.ic_directory_lock, picture(inRow(grid, "Compound characters", R.id.ll_item, R.id.iv_directory_state)));

        // the compound lessons fold out: left-right and top-bottom, shown by their pictures
        View children = inRow(grid, "Compound characters", R.id.ll_item, R.id.rv);
        assertEquals(View.GONE, children.getVisibility());
        // tap climbs from the text to the nearest view with a click listener, which is the row
        // that folds out.
        tap(withText(grid, "Compound characters")[0]);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) children).getAdapter().getItemCount());

        // pulled down, the grid is loaded afresh (folded again) and still shows the chosen directory
        pullDown(main.findViewById(R.id.mRecyclerView));
        // inRow runs again on each poll, so it checks the rebuilt row's list rather than the one
        // unfolded above.
        await("the refreshed grid", () -> !((SwipeRefreshLayout) grid).isRefreshing()
                && inRow(grid, "Compound characters", R.id.ll_item, R.id.rv).getVisibility() == View.GONE);
        // "Nature" is a tile of the Characters directory, so not showing it means the refresh kept
        // "Structure".
        assertTrue(shows(grid, "Single characters") && !shows(grid, "Nature"));
    }
}
