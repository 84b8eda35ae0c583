/*
 * Binds each PinYinDirectoryInfo to an item_characters_word row. The row's text view gets the
 * single typeface passed in and the item's characterName. A tap reports the row's adapter position
 * to whatever listener setListener last stored; until one is set, taps do nothing.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.adapter

import android.graphics.Typeface
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryInfo

class PinyinMoreWordAdapter(data: List<PinYinDirectoryInfo>, private var classify: Int, tf: Typeface) :
    BaseQuickAdapter<PinYinDirectoryInfo, BaseViewHolder>(R.layout.item_characters_word, data) {
    private var listener: SimpleListener<*>? = null
    private var tfs = tf
    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: PinYinDirectoryInfo) {
        helper.getView<TextView>(R.id.text).apply {
            // The position is captured when the row is bound, so the click reports the index the
            // row had at its last bind.
            val position = helper.adapterPosition
            run {
                typeface = tfs
            }

            helper.getView<TextView>(R.id.text).text = item.characterName
            setOnClickListener { listener?.onClick(position) }
        }
    }
}
