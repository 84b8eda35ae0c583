/*
 * Renders each MMemberUpgrade as a selectable plan card in a BaseQuickAdapter list. convert fills
 * in the sale price and the struck-through original price, and takes the title from upgradeName,
 * then directoryName, then a default string. It switches the colours, badge text and check icon
 * according to item.isCheck. Selection state lives in the items themselves, so moving the
 * highlight means changing isCheck and refreshing the list. The listener passed to setListener is
 * only stored here.
 */
package com.zalbenex.chudictionaryandroid.ui.third.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.droidlover.xdroidmvp.base.SimpleListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.MMemberUpgrade
import com.lihang.ShadowLayout

class MemberAdapter(data: List<MMemberUpgrade>) :
    BaseQuickAdapter<MMemberUpgrade, BaseViewHolder>(R.layout.item_order_selected, data) {

    private var listener: SimpleListener<*>? = null

    fun setListener(listener: SimpleListener<*>?) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MMemberUpgrade) {
        val sl_item = helper.getView<ShadowLayout>(R.id.sl_item)
        val iv_selected = helper.getView<ImageView>(R.id.iv_selected)
        val tv_selected = helper.getView<TextView>(R.id.tv_selected)
        val tv_num = helper.getView<TextView>(R.id.tv_num)
        val tv_price = helper.getView<TextView>(R.id.tv_price)
        val tv_price_one = helper.getView<TextView>(R.id.tv_price_one)
        val tv_price_two = helper.getView<TextView>(R.id.tv_price_two)

        // Both price views are made visible on every bind, because recycled holders can keep the
        // state of earlier items.
        tv_price_one.visibility = View.VISIBLE
        tv_price_two.visibility = View.VISIBLE

        // Prices are in cents, so a sellPrice of 4900 shows as the price label followed by
        // "49.00".
        tv_price.text =
            mContext.getString(R.string.learn_price) + String.format("%.2f", item.sellPrice / 100.0)
        tv_price_one.setTextColor(mContext.getColor(R.color.color_999999))
        tv_price_one.text =
            mContext.getString(R.string.learn_price) + String.format("%.2f", item.originalPrice / 100.0)

        if (!TextUtils.isEmpty(item.upgradeName)) {
            tv_num.text = item.upgradeName
        } else if (!TextUtils.isEmpty(item.directoryName)) {
            tv_num.text = item.directoryName
        } else {
            tv_num.text = mContext.resources.getString(R.string.order_access)
        }
        // A checked card gets the theme background and badge, and an unchecked one gets white and
        // grey. In both cases the badge shows the translated upgradeUnit when it is set, and
        // otherwise a selected or unselected label.
        if (item.isCheck) {
            sl_item.setLayoutBackground(mContext.getColor(R.color.color_theme))
            tv_selected.background = mContext.getDrawable(R.drawable.bg_shape_theme_10_half)
            if (!TextUtils.isEmpty(item.upgradeUnit)) {
                tv_selected.text = getUpgradeName(item.upgradeUnit!!)
            } else {
                tv_selected.text = mContext.resources.getString(R.string.learn_selected)
            }
            iv_selected.visibility = View.VISIBLE
        } else {
            sl_item.setLayoutBackground(mContext.getColor(R.color.white))
            tv_selected.background =
                mContext.getDrawable(R.drawable.bg_shape_909090_10_left_right)
            if (!TextUtils.isEmpty(item.upgradeUnit)) {
                tv_selected.text = getUpgradeName(item.upgradeUnit!!)
            } else {
                tv_selected.text = mContext.resources.getString(R.string.learn_unselected)
            }

            iv_selected.visibility = View.INVISIBLE
        }

        // The strike-through flag is OR-ed into the existing paint flags, so any flags already set
        // stay in place.
        tv_price_one.paint.flags = tv_price_one.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

    }

    /**
     * Maps "YEAR" and "MONTH" to localized labels; any other unit is returned as is, so "WEEK"
     * shows as "WEEK".
     */
    private fun getUpgradeName(unit: String): String {
        var name = unit
        if (unit == "YEAR") {
            name = mContext.resources.getString(R.string.order_yearly)
        } else if (unit == "MONTH") {
            name = mContext.resources.getString(R.string.order_monthly)
        }
        return name
    }
}
