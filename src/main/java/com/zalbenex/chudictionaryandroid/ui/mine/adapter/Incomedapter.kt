/*
 * Binds each BeInvitedUsersInfo to an item_income row. Name, content and a time reformatted by
 * DateUtils.strToDateStr3 go straight into text views. The amount view gets its sign and color
 * from incomeChange and incomeClassify.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.adapter

import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.util.DateUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersInfo

class Incomedapter(data: List<BeInvitedUsersInfo>?) : BaseQuickAdapter<BeInvitedUsersInfo, BaseViewHolder>(R.layout.item_income,data){

    private var listener: SimpleListener<*>? = null
    public fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }


    override fun convert(helper: BaseViewHolder, item: BeInvitedUsersInfo) {

        helper.setText(R.id.tv_name,item.incomeName)

        helper.setText(R.id.tv_content,item.incomeContent)
        helper.setText(R.id.tv_time,DateUtils.strToDateStr3(item.createTime))

        val tv_cost= helper.getView<TextView>(R.id.tv_cost)
        // Amounts are in hundredths: an incomeChange of 1234 becomes 1234/100.0 = 12.34 and shows
        // as "+", the learn_price string, then "12.34". Value 2 gives the same number with "-" and
        // color_DD001B. Any other value leaves tv_cost as the recycled view last had it.
        if (item.incomeClassify==1){
            val string = mContext.getString(R.string.learn_price)
            val format =String.format("%.2f",(item.incomeChange).toInt()/100.toDouble())
            tv_cost.text ="+"+string+format
            tv_cost.setTextColor(mContext.getColor(R.color.black))
        }else if (item.incomeClassify==2){
            tv_cost.setTextColor(mContext.getColor(R.color.color_DD001B))
            val string = mContext.getString(R.string.learn_price)
            val format =String.format("%.2f",(item.incomeChange).toInt()/100.toDouble())
            tv_cost.text ="-"+string+format
        }


    }

}
