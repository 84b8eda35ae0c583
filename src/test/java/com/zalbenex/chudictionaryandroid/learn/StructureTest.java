/*
 * Opens the Structure directory after sign-in and picks the first lesson in the "Compound
 * characters" row. It then checks the first page of the left-right characters on its 4×4 grid.
 * Tapping one cell must switch the page's word to that cell's component, colour exactly the cells
 * it covers and draw outline lines only where components meet. Tapping the word must then open the
 * component's popup.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterComponentPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStructureActivity;

import org.junit.Test;

/** Job 6: a character's structure on its 4×4 grid. */
public class StructureTest extends LearnSteps {

    @Test
    public void tappedCellHighlightsItsComponent() {
        MainActivity main = startApp();
        signIn();
        choose(main, "Structure");
        View grid = main.findViewById(R.id.mSwipeRefreshLayout);
        tap(withText(grid, "Compound characters")[0]);
        RecyclerView lessons = (RecyclerView) inRow(grid, "Compound characters", R.id.ll_item, R.id.rv);
        tap(lessons.getChildAt(0).findViewById(R.id.view_image_games));
        LearnStructureActivity structure = next(main, LearnStructureActivity.class);
        ViewPager pager = structure.findViewById(R.id.mViewPager);
        // The pager is filled after a load, so the test waits for an adapter holding all five
        // characters of the lesson.
        await("the left-right characters", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);

        // 林: 木 on the left half (cells a,b,e,f,i,j,m,n), 木 again on the right
        View page = page(structure, 0);
        assertEquals("林", text(page, R.id.tv_word));
        RecyclerView cells = page.findViewById(R.id.recyclerView1);
        assertEquals(16, cells.getAdapter().getItemCount());
        // Cells are laid out four per row, so child 5 is row 1, column 1 (1*4+1), inside the left
        // half.
        tap(cells.getChildAt(5));
        assertEquals("木", text(page, R.id.tv_word));
        StringBuilder lit = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int colour = ((ColorDrawable) cells.getChildAt(i).findViewById(R.id.fl_item).getBackground()).getColor();
            // A cell counts as lit (X) only when its background equals color_A0AFAA, giving one
            // character per cell in row order.
            lit.append(colour == structure.getColor(R.color.color_A0AFAA) ? 'X' : '.');
        }
        assertEquals("XX..XX..XX..XX..", lit.toString());
        // the outline: no line inside the half, a line where the halves meet
        assertEquals(View.GONE, cells.getChildAt(0).findViewById(R.id.view_right).getVisibility());
        assertEquals(View.VISIBLE, cells.getChildAt(1).findViewById(R.id.view_right).getVisibility());

        tap(page.findViewById(R.id.tv_word));
        assertEquals("木", text(popup(structure, CenterComponentPopupView.class), R.id.tv_name));
    }
}
