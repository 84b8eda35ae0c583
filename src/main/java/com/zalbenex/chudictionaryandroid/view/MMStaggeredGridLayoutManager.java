package com.zalbenex.chudictionaryandroid.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that survives a layout pass run while the adapter's data is being
 * replaced.
 */
public class MMStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MMStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A list cleared and refilled without the matching notify calls makes RecyclerView throw
        // "Inconsistency detected"; that pass is skipped and the next one lays the items out.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
