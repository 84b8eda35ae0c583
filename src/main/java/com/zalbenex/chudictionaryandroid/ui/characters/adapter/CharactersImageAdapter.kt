/*
 * Shows one image per CharactersModel, loaded from positionImg through GlideUtils. The item's flag
 * chooses between a themed and a white background. Tapping an image refreshes every row and then
 * reports the bound position to the listener. setVisibility lets a caller collapse or restore a
 * single row without removing it from the data.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.util.GlideUtils

class CharactersImageAdapter(data: List<CharactersModel>, classify: Int) :
    BaseQuickAdapter<CharactersModel, BaseViewHolder>(R.layout.item_characters_img, data) {

    private var classify: Int
    private var listener: SimpleListener<*>? = null
    private var index: Int? = -1

    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CharactersModel) {
        var mTextCharacters = helper.getView<ImageView>(R.id.iv_characters)
        var mLinearCharacters = helper.getView<LinearLayout>(R.id.mLinear_characters)
        // The image is loaded on every bind, so a recycled view gets the current item's picture.
        GlideUtils.loadViewStringHolder(mContext, item.positionImg, mTextCharacters)
        var position = helper.adapterPosition
        // The background follows item.flag alone, so highlighting a row means changing flag on the
        // model and rebinding.
        if (item.flag) {
            mTextCharacters.setBackground(mContext.getDrawable(R.drawable.bg_shape_theme_5))
        } else {
            mTextCharacters.setBackground(mContext.getDrawable(R.drawable.bg_shape_white_5))
        }
        mTextCharacters.setOnClickListener {
            // The full refresh runs before the listener, so the rows rebind right away. Any flag
            // change the listener makes shows only on a later refresh.
            notifyDataSetChanged()
            if (listener != null)
                (listener!! as SimpleListener<Int>).onClick(position)
        }
    }

    /**
     * Hides a row by giving it 0 width and 0 height, and restores it to full width with
     * wrap-content height. The item view's layout params must be RecyclerView.LayoutParams, or the
     * cast throws ClassCastException.
     */
    fun setVisibility(itemView: View, isGone: Boolean) {
        val param = itemView.layoutParams as RecyclerView.LayoutParams
        if (isGone) {
            param.width = 0
            param.height = 0
        } else {
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        itemView.layoutParams = param
    }

    init {
        this.classify = classify
    }
}
