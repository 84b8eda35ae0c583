// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseViewHolder (view cache, setters, child clicks).
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only a few of the library holder's setters exist here. BRVAH 2.x's BaseViewHolder also has
 * setGone, setImageResource, setTextColor and many more, so code that calls those will not compile
 * against this stub.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Shows the view, or makes it INVISIBLE (it keeps its space). */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Clicks on these child views go to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(@IdRes final int... viewIds) {
        // Unlike the library, the ids are not recorded anywhere, so there is no
        // getChildClickViewIds set to read them back.
        for (int id : viewIds) {
            View child = getView(id);
            if (child == null) {
                continue;
            }
            child.setClickable(true);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.dispatchChildClick(BaseViewHolder.this, v);
                    }
                }
            });
        }
        return this;
    }
}
