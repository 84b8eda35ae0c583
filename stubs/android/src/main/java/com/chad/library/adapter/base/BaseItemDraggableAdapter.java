// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseItemDraggableAdapter (no drag API is called, so it
// is a plain BaseQuickAdapter).
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
