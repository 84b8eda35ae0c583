/*
 * Binds each SearchData result into an item_search row by writing its characterName into tv_name.
 */
package com.zalbenex.chudictionaryandroid.ui.home.adapter

import android.widget.LinearLayout
import cn.droidlover.xdroidmvp.base.SimpleListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.SearchData

class SearchAdapter(data: List<SearchData>,  private var classify: Int) : BaseQuickAdapter<SearchData, BaseViewHolder>(R.layout.item_search, data) {
    private var listener: SimpleListener<*>? = null
    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }


    /**
     * Rows are recycled, so the name is written on every bind and never kept from an earlier item.
     */
    override fun convert(helper: BaseViewHolder, item: SearchData) {
        helper.setText(R.id.tv_name, item.characterName)
        val mLinear = helper.getView<LinearLayout>(R.id.mLinear_content)
    }



}
