// Stand-in for BaseRecyclerViewAdapterHelper 2.x: util.MultiTypeDelegate (item type per item, layout per type).
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    /** The item type of one list item; subclasses decide. */
    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** Used by the adapter: the item type of the item at position. */
    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /** Used by the adapter: the layout registered for an item type. */
    @LayoutRes
    public final int getLayoutId(int viewType) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("No layout registered for item type " + viewType);
        }
        return layout;
    }
}
