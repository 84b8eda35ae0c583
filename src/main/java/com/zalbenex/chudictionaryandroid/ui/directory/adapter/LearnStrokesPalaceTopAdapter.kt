/*
 * Draws the cells of the upper palace grid in the same way as the bottom grid, with a height of
 * 150dp divided by classify. For classify 4 or 5, the item and its positions are passed to
 * LearnPalaceUtil, and then the four edge flags hide their border views. isSortCheck switches the
 * background between two colours, and no sort number is shown.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.view.View
import android.widget.FrameLayout
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.LearnPalaceModel
import com.zalbenex.chudictionaryandroid.util.LearnPalaceUtil

class LearnStrokesPalaceTopAdapter(data: List<LearnPalaceModel>?) : BaseQuickAdapter<LearnPalaceModel, BaseViewHolder>(R.layout.item_learn_structure_palace_top, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: LearnPalaceModel) {
        val rlItem = helper.getView<FrameLayout>(R.id.fl_item)
        var rlItemParams = rlItem.layoutParams
        // Integer division of the pixel height by classify. At density 2, 150dp is 300 px, so
        // classify 4 gives 75 px per cell and classify 5 gives 60 px.
        rlItemParams.height = ScreenUtils.dp2px(mContext, 150f) / item.classify
        rlItem.layoutParams = rlItemParams
        //加载数据
        try {
            // The helper runs only for classify 4 or 5, before the edge flags are read. Exceptions
            // it throws are caught, and binding continues.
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
        // A true flag hides that border. Each flag sets visibility both ways so that recycled
        // cells lose borders left from an earlier item.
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
        // A checked cell gets color_A0AFAA and any other cell gets color_d0d0d0, set every time so
        // that reuse cannot keep the old colour.
        if (item.isSortCheck) {
            //选中
            rlItem.setBackgroundColor(mContext.getColor(R.color.color_A0AFAA))
        } else {
            rlItem.setBackgroundColor(mContext.getColor(R.color.color_d0d0d0))
        }

    }
}
