/*
 * Binds each StrokesCornerDetailsInfo to an item_characters_word row. The row shows the item's
 * name in a typeface chosen by its fontLibrary value, and a tap reports the adapter position to an
 * optional listener stored through setListener.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.graphics.Typeface
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.StrokesCornerDetailsInfo

class StrokesWorddapter(
    data: List<StrokesCornerDetailsInfo>,
    private var classify: Int,
    tf: Typeface,
    tfs: Typeface
) :
    BaseQuickAdapter<StrokesCornerDetailsInfo, BaseViewHolder>(R.layout.item_characters_word, data) {
    private var listener: SimpleListener<*>? = null
    private var tf = tf
    private var tfs = tfs
    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: StrokesCornerDetailsInfo) {
        helper.getView<TextView>(R.id.text).apply {
            val position = helper.adapterPosition
            run {
                // fontLibrary 0 selects the system default, 1 the first typeface passed in, and 2
                // the second. Any other value sets nothing, so a recycled view keeps the typeface
                // its previous item gave it.
                when {
                    item.fontLibrary == 0 -> {
                        typeface = Typeface.DEFAULT
                    }
                    item.fontLibrary == 1 -> {
                        typeface = tf
                    }
                    item.fontLibrary == 2 -> {
                        typeface = tfs
                    }
                }
            }
            helper.getView<TextView>(R.id.text).text = item.name
            setOnClickListener { listener?.onClick(position) }
        }
    }
}
