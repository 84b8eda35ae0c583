/*
 * Shows hot search keywords (SearchData.SearchList) in item_search_hot cells and spaces the cells
 * for a grid of three columns. Each bind writes the keyword text and sets the cell's margins from
 * its column, which is worked out from layoutPosition.
 */
package com.zalbenex.chudictionaryandroid.ui.home.adapter

import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.SearchData

class SearchHotAdapter(data: List<SearchData.SearchList>) : BaseQuickAdapter<SearchData.SearchList, BaseViewHolder>(R.layout.item_search_hot, data) {
    private var listener: SimpleListener<*>? = null
    private var classify:Int = 0
    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: SearchData.SearchList) {
        helper.setText(R.id.tv_name, item.searchKeywords)
        val mLinear = helper.getView<LinearLayout>(R.id.mLinear_content)
        // The cast only succeeds when the RecyclerView uses a GridLayoutManager. Under any other
        // layout manager it throws a ClassCastException.
        var mLayoutParams = mLinear.layoutParams as GridLayoutManager.LayoutParams
        // Three columns: outer items get margin only on the inner side
        if ((helper.layoutPosition + 1) % 3 == 1) {
            // Column is (layoutPosition + 1) % 3. For example, position 0 gives 1 (left column:
            // 4dp right margin), position 4 gives 2 (middle column: 4dp on both sides), and
            // position 5 gives 0 (right column: 4dp left margin). Every cell gets a 10dp bottom
            // margin.
            mLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(mContext, 4f), ScreenUtils.dp2px(mContext, 10f))
        } else if ((helper.layoutPosition + 1) % 3 == 2) {
            mLayoutParams.setMargins(ScreenUtils.dp2px(mContext, 4f), 0, ScreenUtils.dp2px(mContext, 4f), ScreenUtils.dp2px(mContext, 10f))
        } else if ((helper.layoutPosition + 1) % 3 == 0) {
            mLayoutParams.setMargins(ScreenUtils.dp2px(mContext, 4f), 0, 0, ScreenUtils.dp2px(mContext, 10f))
        }
        // The params are set back on the view so the new margins are applied on the next layout
        // pass.
        mLinear.layoutParams = mLayoutParams
    }

    init {
        this.classify = classify
    }



}
