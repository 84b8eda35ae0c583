/*
 * Shows CharactersDataModel components as a row of selectable labels with a single highlighted
 * entry. index holds the highlighted adapter position. A tap or setAdapterPosition changes it, and
 * every bind compares the row's position against it to choose the theme or white styling. A tap
 * also reports the position to the listener after the full refresh.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.CharactersDataModel

class CharactersThreeTopAdapter(data: List<CharactersDataModel>, classify: Int, tf: Typeface, tfs: Typeface) :
    BaseQuickAdapter<CharactersDataModel, BaseViewHolder>(R.layout.item_characters_top, data) {

    private var tf: Typeface? = null
    private var tfs: Typeface? = null
    private var classify: Int

    private var listener: SimpleListener<*>? = null
    /**
     * Starts at 0, so the first row is highlighted until something else is chosen. A null value,
     * or a position with no row, leaves every row unhighlighted.
     */
    private var index: Int? = 0

    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    /**
     * Only stores the new index and does not refresh, so the change shows on the next bind or
     * notifyDataSetChanged.
     */
    public fun setAdapterPosition(position: Int)    {
        index = position
    }

    override fun convert(helper: BaseViewHolder, item: CharactersDataModel) {
        var mTextCharacters = helper.getView<TextView>(R.id.mTextCharacters)
        var mLinearCharacters = helper.getView<LinearLayout>(R.id.mLinear_characters)
        var position = helper.adapterPosition
        // The typeface is chosen by componentFontLibrary, not characterFontLibrary; values outside
        // 0 to 2 leave the view's current typeface.
        if (item.componentFontLibrary == 0) {
            mTextCharacters.setTypeface(Typeface.DEFAULT)
        } else if (item.componentFontLibrary == 1) {
            mTextCharacters.setTypeface(tf)
        } else if (item.componentFontLibrary == 2) {
            mTextCharacters.setTypeface(tfs)
        }
        mTextCharacters.setText(item.componentName)
        // Every row is styled in both branches, so a recycled view never keeps an old highlight.
        // For example, with index 2 only row 2 gets the theme background and white text.
        if (index == null || index != position) {
            mLinearCharacters.setBackground(mContext.getDrawable(R.drawable.bg_shape_white_5))
            mTextCharacters.setTextColor(mContext.getColor(R.color.color_333333))
        } else {
            mLinearCharacters.setBackground(mContext.getDrawable(R.drawable.bg_shape_theme_3))
            mTextCharacters.setTextColor(mContext.getColor(R.color.color_white))
        }

        mLinearCharacters.setOnClickListener {
            index = position
            // Rebinding every row clears the previous highlight and draws the new one before the
            // listener runs.
            notifyDataSetChanged()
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
