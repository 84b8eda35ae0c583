/*
 * Binds CharactersModel items to item_characters rows. Each row's typeface comes from the item's
 * characterFontLibrary: 0 picks the default, 1 picks tf and 2 picks tfs. Any other value leaves
 * whatever typeface the recycled view had before. Tapping a row hands its adapter position,
 * including any header offset, to the listener set through setListener.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.CharactersModel

class CharactersAdapter(data: List<CharactersModel>, classify: Int, tf: Typeface, tfs: Typeface) :
    BaseQuickAdapter<CharactersModel, BaseViewHolder>(R.layout.item_characters, data) {
    private var tf: Typeface? = null
    private var tfs: Typeface? = null
    private var classify: Int
    /**
     * Stored without a type argument and cast to SimpleListener<Int> when used, so callers must
     * pass a listener that takes Int.
     */
    private var listener: SimpleListener<*>? = null

    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: com.zalbenex.chudictionaryandroid.model.CharactersModel) {
        var mTextCharacters = helper.getView<TextView>(R.id.mTextCharacters)
        var mLinearCharacters = helper.getView<LinearLayout>(R.id.mLinear_characters)
        if (item.characterFontLibrary == 0) {
            mTextCharacters.setTypeface(Typeface.DEFAULT)
        } else if (item.characterFontLibrary == 1) {
            mTextCharacters.setTypeface(tf)
        } else if (item.characterFontLibrary == 2) {
            mTextCharacters.setTypeface(tfs)
        }
        // The position is captured when the row is bound, so the click handler reports the
        // position from the last bind.
        var position = helper.adapterPosition
        // The label text is set only when classify is 1. With any other value, a recycled row
        // keeps its old text.
        if (classify == 1) {
            mTextCharacters.setText(item.strokesName)
        }

        mLinearCharacters.setOnClickListener {
            if (listener != null)
                (listener!! as SimpleListener<Int>).onClick(position)
        }
    }

    init {
        this.classify = classify
        this.tfs = tfs
        this.tf = tf
    }
}
