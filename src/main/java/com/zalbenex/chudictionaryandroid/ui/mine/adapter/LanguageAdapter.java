/*
 * Draggable list adapter that shows each language's local name in the row's tvName view.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.MLanguage;

import java.util.List;

public class LanguageAdapter extends BaseItemDraggableAdapter<MLanguage, BaseViewHolder> {
    private Context context;

    public LanguageAdapter(int layoutResId, Context mContext, List<MLanguage> mDatas) {
        super(layoutResId, mDatas);
        context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MLanguage item) {
        // Only this text is set, so nothing else in the row is bound per item.
        helper.setText(R.id.tvName, item.getLanguageNameLocal());

    }
}
