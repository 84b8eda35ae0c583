/*
 * Lists score history rows: the creation time reformatted by DateUtils.strToDateStr3, the score
 * name, and the change amount with its sign and color set by scoreClassify.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.adapter

import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.DateUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.ScoreInfo

class ScoreDetailAdapter(data: List<ScoreInfo>?) : BaseQuickAdapter<ScoreInfo, BaseViewHolder>(R.layout.item_user_scroe_detail,data){

    private var listener: SimpleListener<*>? = null
    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ScoreInfo) {

        helper.setText(R.id.tv_date,DateUtils.strToDateStr3(item.createTime))
        helper.setText(R.id.tv_names,item.scoreName)

        val tv_scroe=helper.getView<TextView>(R.id.tv_scroe)
        // Only scoreClassify 2 gets a minus and color_theme, so a change of 50 shows "-50". Every
        // other value, including unknown ones, shows "+50" in color_333333. The sign is prepended
        // as text to scoreChange, not computed.
        if (item.scoreClassify==2){//积分消费
            tv_scroe.setText("-"+item.scoreChange)
            tv_scroe.setTextColor(mContext.getColor(R.color.color_theme))
        }else{//积分增加
            tv_scroe.setTextColor(mContext.getColor(R.color.color_333333))
            tv_scroe.setText("+"+item.scoreChange)
        }


    }

}
