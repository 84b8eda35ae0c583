/*
 * Fills each row of item_learn_game from a GameLevelsInfo: the title comes from levelName, the
 * container gets a fixed height, and the bar's progress comes from gameProgress. BaseQuickAdapter
 * calls convert each time a row is bound or recycled, so each value set there replaces what that
 * row showed before.
 */
package com.zalbenex.chudictionaryandroid.ui.game.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.ScreenUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.GameLevelsInfo
import com.zalbenex.chudictionaryandroid.view.FlikerProgressBar

class GameAdapter(mData: List<GameLevelsInfo>, private var index: Int) : BaseQuickAdapter<GameLevelsInfo, BaseViewHolder>(
        R.layout.item_learn_game, mData) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: GameLevelsInfo) {
        val title: TextView = helper.getView(R.id.title)
        val frameLayout: FrameLayout = helper.getView(R.id.frameLayout_game)
        val flikerProgressBar: FlikerProgressBar = helper.getView(R.id.flikerProgressBar)
        title.text = item.levelName
        val param: ViewGroup.LayoutParams = frameLayout.layoutParams
        if (index == 1) {
            param.height = ScreenUtils.dp2px(mContext,35f)
        } else {
            param.height = ScreenUtils.dp2px(mContext,35f)
        }
        // Reassigning the edited params makes the layout apply the 35dp height, converted to
        // pixels for the screen density. Changing the fields alone does not request a new layout.
        frameLayout.layoutParams = param

        // A missing (null) progress skips setProgress. 0 is set like any other value, so a recycled
        // row does not keep the previous level's bar.
        if (item.gameProgress != null) {
            flikerProgressBar.setProgress(item.gameProgress!!)
        }
    }
}
