/*
 * Binds a list of CharactersModel items into single-character cells and picks each cell's typeface
 * from the item's componentFontLibrary. When classify is 2 or 3, it also highlights the one cell
 * whose position matches index. A click on a cell stores its position in index, rebinds every row
 * through notifyDataSetChanged so the old highlight clears, and then passes the position to the
 * listener set by setListener.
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

class CharactersTwoAdapter(
    data: List<CharactersModel>?,
    classify: Int,
    tf: Typeface,
    tfs: Typeface
) :
    BaseQuickAdapter<CharactersModel, BaseViewHolder>(R.layout.item_characters_word, data) {


    /**
     * Mode given to the constructor: 2 shows componentName and 3 shows characterName, and both
     * colour the selected cell; other values do neither.
     */
    private var classify = 0
    private var listener: SimpleListener<*>? = null
    private var tf: Typeface? = tf
    private var tfs: Typeface? = tfs
    /**
     * Selected position; because it starts at 0, the first cell is highlighted before any click in
     * modes 2 and 3.
     */
    private var index: Int? = 0

    init {
        this.classify = classify

    }

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CharactersModel) {
        val tvWord = helper.getView<TextView>(R.id.mTv_word)
        val mLinearCharacters = helper.getView<LinearLayout>(R.id.mLinear_characters)

        // Values other than 0, 1 and 2 set no typeface, so a recycled view keeps the one from the
        // item it showed before.
        if (item.componentFontLibrary == 0) {

            tvWord.typeface = Typeface.DEFAULT

        } else if (item.componentFontLibrary == 1) {

            tvWord.typeface = tf

        } else if (item.componentFontLibrary == 2) {
            tvWord.typeface = tfs

        }

        tvWord.text = item.characterName


        // Position captured at bind time and used by the click listener below
        var positions = helper.adapterPosition

        if (classify == 2) {


            if (index == null || index != positions) {
                tvWord.setTextColor(mContext.getColor(R.color.black))
            } else {
                tvWord.setTextColor(mContext.getColor(R.color.color_13362F))

            }
            tvWord.text = item.componentName

        } else if (classify == 3) {

            if (index == null || index != positions) {
                tvWord.setTextColor(mContext.getColor(R.color.black))
            } else {
                tvWord.setTextColor(mContext.getColor(R.color.color_13362F))
            }
            tvWord.text = item.characterName
        }






        mLinearCharacters.setOnClickListener {

            index = positions
            notifyDataSetChanged()

            listener?.onClick(positions)


        }


    }
}
