/*
 * Binds GameLevelsInfo rows into item_learn_test_game, setting the title from levelName and the
 * progress bar from gameProgress on each bind. Unlike GameAdapter, it leaves the container's
 * height as the layout declares it.
 */
package com.zalbenex.chudictionaryandroid.ui.game.adapter

import android.widget.FrameLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.GameLevelsInfo
import com.zalbenex.chudictionaryandroid.view.FlikerProgressBar

class GameTestAdapter(mData: List<GameLevelsInfo>, private var index: Int) : BaseQuickAdapter<GameLevelsInfo, BaseViewHolder>(
        R.layout.item_learn_test_game, mData) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: GameLevelsInfo) {
        val title: TextView = helper.getView(R.id.title)
        val frameLayout: FrameLayout = helper.getView(R.id.frameLayout_game)
        val flikerProgressBar: FlikerProgressBar = helper.getView(R.id.flikerProgressBar)
        title.text = item.levelName


        // gameProgress must be non-null for every item here. The !! throws a NullPointerException
        // during binding instead of skipping the bar.
        flikerProgressBar.setProgress(item.gameProgress!!)
    }
}
