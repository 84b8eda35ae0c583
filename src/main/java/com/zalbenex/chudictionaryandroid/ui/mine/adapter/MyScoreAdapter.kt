/*
 * Shows score packages as tiles, with at most one highlighted. The selection is held in index and
 * is set by setAdapterPosition or by a tap. Each change calls notifyDataSetChanged, so convert
 * repaints every row against it.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.adapter

import android.widget.LinearLayout
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.ScoreInfo

class MyScoreAdapter(data: List<ScoreInfo>?) : BaseQuickAdapter<ScoreInfo, BaseViewHolder>(R.layout.item_user_scroe,data){

    private var listener: SimpleListener<*>? = null
    /**
     * Starts at -1, which matches no bound position, so no tile is highlighted until one is
     * chosen.
     */
    private var index:Int?=-1
    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    /**
     * Selects a row without calling the listener; only a tap reports the choice.
     */
    public fun setAdapterPosition(position: Int){
        this.index=position;
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ScoreInfo) {
        val tv=helper.getView<TextView>(R.id.tv_names)
        tv.text=item.scoreValue.toString()+ mContext.getString(R.string.mine_score)

        val tv_price=helper.getView<TextView>(R.id.tv_prices)
        val learn_price = mContext.getString(R.string.learn_price)
        // sellPrice is in hundredths: 990 becomes "9.90", shown after the learn_price string.
        val format =String.format("%.2f",(item.sellPrice)/100.toDouble())
        tv_price.text = learn_price+format

        val mLinearSelect= helper.getView<LinearLayout>(R.id.mLinearSelect)
        val position =helper.adapterPosition
        if (index==null||index!=position){
            tv.setTextColor(mContext.getColor(R.color.color_666666))
            tv_price.setTextColor(mContext.getColor(R.color.color_666666))
            mLinearSelect.background = mContext.getDrawable(R.drawable.bg_shape_white_5)
        }else{
            tv.setTextColor(mContext.getColor(R.color.color_white))
            tv_price.setTextColor(mContext.getColor(R.color.color_white))
            mLinearSelect.background = mContext.getDrawable(R.drawable.bg_shape_theme_5)
        }

        // The position is captured at bind time. The row is highlighted first, then the listener,
        // if set, receives the same position.
        mLinearSelect.setOnClickListener({
            index=position;
            notifyDataSetChanged()
            if (listener!=null){
                listener!!.onClick(position)
            }
        })

    }

}
