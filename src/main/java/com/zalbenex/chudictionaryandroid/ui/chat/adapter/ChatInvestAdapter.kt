/*
 * Binds each recharge option (VoiceInfo) to a list row, showing its sellPrice as a dollar amount,
 * and highlights at most one selected row. The selected row is held in index. Tapping a row, or
 * calling setAdapterPosition, changes index and rebinds every row; a tap also passes the position
 * to the listener given to setListener.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.adapter

import android.widget.LinearLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.VoiceInfo

class ChatInvestAdapter(data: List<VoiceInfo>) : BaseQuickAdapter<VoiceInfo, BaseViewHolder>(R.layout.item_chat_invest_time, data) {
    private var listener: SimpleListener<*>? = null
    /**
     * Holds the selected adapter position. Positions start at 0, so -1 matches no row and nothing
     * is highlighted until a tap or a call to setAdapterPosition.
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
        val tvPrices = helper.getView<TextView>(R.id.tv_prices)//价格
        // sellPrice is divided by 100 and shown with two decimals, so 1999 is shown as $19.99.
        tvPrices.text = "$" + String.format("%.2f", item.sellPrice.toDouble() / 100)
        val mLinearSelect = helper.getView<LinearLayout>(R.id.mLinearSelect)
        val adapterPosition = helper.adapterPosition
        mLinearSelect.setPadding(0, 30, 0, 30)
        if (index == null || index != adapterPosition) {
            tvPrices.setTextColor(mContext.getColor(R.color.color_666666))
            mLinearSelect.background = mContext.getDrawable(R.drawable.bg_shape_white_5)
        } else {
            tvPrices.setTextColor(mContext.getColor(R.color.color_white))
            mLinearSelect.background = mContext.getDrawable(R.drawable.bg_shape_theme_5)
        }
        // The position used here is the one captured when this row was bound. All rows are rebound
        // to move the highlight before the listener is told of the tap.
        mLinearSelect.setOnClickListener {
            index = adapterPosition
            notifyDataSetChanged()
            if (listener != null) {
                (listener as SimpleListener<Int>).onClick(adapterPosition)
            }
        }

    }


}
