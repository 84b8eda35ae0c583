/*
 * Binds CharactersModel items to item_characters_dialog rows, using the same rules as
 * CharactersAdapter. The typeface is chosen by characterFontLibrary (0 default, 1 tf, 2 tfs, any
 * other value leaves the view unchanged). The stroke name is shown only when classify is 1. A tap
 * passes the bound adapter position to the listener.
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

class CharactersDialogAdapter(data: List<CharactersModel>, classify: Int, tf: Typeface, tfs: Typeface) :
    BaseQuickAdapter<CharactersModel, BaseViewHolder>(R.layout.item_characters_dialog, data) {

    private var tf: Typeface? = null
    private var tfs: Typeface? = null
    private var classify: Int
    /**
     * Its type argument is dropped here and the listener is cast back to SimpleListener<Int> when
     * clicked, so the caller must supply an Int listener.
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
        // The click handler uses the position from bind time rather than looking it up when the
        // click happens.
        var position = helper.adapterPosition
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
