/*
 * Binds each voice-duration option (VoiceInfo) to a list row as whole minutes and highlights the
 * selected row. index holds the selected position. A tap or setAdapterPosition changes index and
 * rebinds all rows, and a tap also reports the position to the listener set through setListener.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.adapter

import android.widget.LinearLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.VoiceInfo

class SelectTimeAdapter(data: List<VoiceInfo>) : BaseQuickAdapter<VoiceInfo, BaseViewHolder>(R.layout.item_select_time, data) {
    private var listener: SimpleListener<*>? = null
    /**
     * -1 matches no adapter position, so no row is highlighted at the start.
     */
    private var index: Int? = -1


    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    fun setAdapterPosition(position: Int) {
        this.index = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: VoiceInfo) {
        val tvPrices = helper.getView<TextView>(R.id.tv_prices)//时长(分钟)
        // voiceDuration is read as seconds and divided by 60 with integer division, which drops
        // the remainder: 150 gives 2, followed by the chat_min string.
        tvPrices.text = (item.voiceDuration.toInt() / 60).toString() + mContext.getString(R.string.chat_min)
        val mLinearSelect = helper.getView<LinearLayout>(R.id.mLinearSelect)
        val adapterPosition = helper.adapterPosition
        // Only the row whose bound position equals index gets the theme background and white text.
        // Every other row gets the white background and gray text.
        if (index == null || index != adapterPosition) {
            tvPrices.setTextColor(mContext.getColor(R.color.color_333333))
            mLinearSelect.background = mContext.getDrawable(R.drawable.bg_round_999_white_5)
        } else {
            tvPrices.setTextColor(mContext.getColor(R.color.color_white))
            mLinearSelect.background = mContext.getDrawable(R.drawable.bg_shape_theme_5)
        }
        mLinearSelect.setOnClickListener {
            index = adapterPosition
            notifyDataSetChanged()
            if (listener != null) {
                (listener as SimpleListener<Int>).onClick(adapterPosition)
            }
        }
    }


}
