/*
 * Draws one cell of a square palace grid for each LearnPalaceModel item, with a height of 126dp
 * divided by classify. For classify 4 or 5, the item, its characterPosition and its position are
 * passed to LearnPalaceUtil before the cell's flags are read. The isTop, isBottom, isLeft and
 * isRight flags then hide the matching border views, isShow shows the sort number, and isSortCheck
 * picks the background colour.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.LearnPalaceModel
import com.zalbenex.chudictionaryandroid.util.LearnPalaceUtil

class LearnStrokesPalaceBottomAdapter(data: List<LearnPalaceModel>?) : BaseQuickAdapter<LearnPalaceModel, BaseViewHolder>(R.layout.item_learn_structure_palace_bottom, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: LearnPalaceModel) {
        val rlItem = helper.getView<FrameLayout>(R.id.fl_item)
        var rlp = rlItem.layoutParams
        // The division is integer division of the pixel value by the row count. At density 2,
        // 126dp is 252 px, so classify 4 gives 63 px and classify 5 gives 50 px, since 50.4 is
        // truncated.
        rlp.height = ScreenUtils.dp2px(mContext, 126f) / item.classify
        rlItem.layoutParams = rlp
        // Only classify 4 or 5 calls the helper, and any exception it throws is caught, so binding
        // goes on to the flags either way.
        try {
            if (item.classify == 4)
                LearnPalaceUtil.getLearnPalace16(item, item.characterPosition, item.position)
            else
                if (item.classify == 5)
                    LearnPalaceUtil.getLearnPalace25(item, item.characterPosition, item.position)
        } catch (e: Exception) {
        }
        val viewTop = helper.getView<View>(R.id.view_top)
        val viewBottom = helper.getView<View>(R.id.view_bottom)
        val viewLeft = helper.getView<View>(R.id.view_left)
        val viewRight = helper.getView<View>(R.id.view_right)
        // A true flag hides that edge's line. Every flag sets visibility in both directions
        // because the views are recycled.
        if (item.isTop)
            viewTop.visibility = View.GONE
        else viewTop.visibility = View.VISIBLE
        if (item.isBottom)
            viewBottom.visibility = View.GONE
        else viewBottom.visibility = View.VISIBLE
        if (item.isLeft)
            viewLeft.visibility = View.GONE
        else viewLeft.visibility = View.VISIBLE
        if (item.isRight)
            viewRight.visibility = View.GONE
        else viewRight.visibility = View.VISIBLE
        val tv = helper.getView<TextView>(R.id.tv_directory_name)
        // The sort number is shown as text only when isShow is true; otherwise the label is
        // hidden.
        if (item.isShow) {
            tv.visibility = View.VISIBLE
            tv.text = item.sort.toString()
        } else {
            tv.visibility = View.GONE
        }
        // Checked cells get color_13362F and all others white. Both cases are set so that recycled
        // cells do not keep an old highlight.
        if (item.isSortCheck) {
            rlItem.setBackgroundColor(mContext.getColor(R.color.color_13362F))
        } else {
            rlItem.setBackgroundColor(mContext.getColor(R.color.white))
        }
    }
}
