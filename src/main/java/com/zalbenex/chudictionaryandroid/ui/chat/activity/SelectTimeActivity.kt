/*
 * Shows the user's balance and a one-column list of voice-chat time packages, and sends the action
 * button either into a chat or to the recharge screen. The list and balance are fetched on every
 * resume, so coming back from ChatInvestActivity refreshes both. Loading preselects the first
 * package, and a tap replaces it. Either way, sellPrice, voiceDuration and productId are copied
 * from the chosen VoiceInfo. Then updatetvInvest relabels the button by comparing balance with
 * price.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.router.Router

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.VoiceInfo
import com.zalbenex.chudictionaryandroid.model.VoiceListModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.chat.adapter.SelectTimeAdapter
import com.zalbenex.chudictionaryandroid.ui.chat.present.SelectTimeAP

import kotlinx.android.synthetic.main.activity_select_time.*

import java.util.ArrayList

class SelectTimeActivity : XActivity<SelectTimeAP>(), View.OnClickListener {
    private var mAdapter: SelectTimeAdapter? = null
    private var infos: VoiceInfo? = null
    private var isSelect = false
    /**
     * Held in the same raw units as totalBalance, and the display divides by 100, so 1999 shows as
     * $19.99.
     */
    private var sellPrice = 0.0
    private var totalBalance = 0.0
    /**
     * Minutes, from the package's voiceDuration divided by 60 with integer division, so 600 gives
     * 10 and 90 gives 1.
     */
    private var voiceDuration = 0
    private var productId = ""

    var modelList: MutableList<VoiceInfo> = ArrayList()

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setTitleText(R.string.chat_select_time)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }

        tvInvest.setOnClickListener(this)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        getP().getVoiceBuyList(BaseInfoBean())
    }

    @SuppressLint("SetTextI18n")
    private fun loadData() {
        mRecyclerView.layoutManager = GridLayoutManager(this, 1)
        mAdapter = SelectTimeAdapter(modelList)
        mAdapter!!.setHasStableIds(true)
        mRecyclerView.adapter = mAdapter

        mAdapter!!.setListener(
            object : SimpleListener<Int>() {
                override fun onClick(position: Int) {
                    isSelect = true
                    infos = mAdapter!!.getItem(position)
                    sellPrice = infos!!.sellPrice.toDouble()
                    voiceDuration = infos!!.voiceDuration.toInt() / 60
                    productId = infos!!.productId
                    tv_sellPrice.text = "\$" + String.format("%.2f", infos!!.sellPrice.toDouble() / 100)
                    updatetvInvest()
                }
            })
    }

    override fun newP(): SelectTimeAP {
        return SelectTimeAP()
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tvInvest -> {
                // Compares raw values. Before any package loads, sellPrice is 0, so any
                // non-negative balance takes the chat path with voiceDuration 0 and an empty
                // productId.
                if (totalBalance >= sellPrice) {
                    Router.newIntent(context)
                        .to(ChatActivity::class.java)
                        .putInt("voiceDuration", voiceDuration)
                        .putString("productId", productId)
                        .putInt("chatType", 1)
                        .launch()
                } else {
                    Router.newIntent(context).to(ChatInvestActivity::class.java).launch()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun getVoiceBuyListSuccess(beanInfo: VoiceListModel) {
        totalBalance = beanInfo.totalBalance.toDouble()
        // totalBalance keeps the raw value for comparisons while the label divides by 100.0, so
        // 2500 shows as $25.00.
        tv_totalBalance.text = getString(R.string.chat_money) + "\$" + String.format("%.2f", beanInfo.totalBalance / 100.0)
        // With a missing or empty list the previous package values stay, but the button is still
        // relabeled below.
        if (beanInfo.voiceList != null && beanInfo.voiceList.size != 0) {
            mAdapter!!.setNewData(beanInfo.voiceList)
            infos = mAdapter!!.getItem(0)
            // Marks position 0 in the adapter to match the preselected package.
            mAdapter!!.setAdapterPosition(0)
            sellPrice = infos!!.sellPrice.toDouble()
            voiceDuration = infos!!.voiceDuration.toInt() / 60
            productId = infos!!.productId
            tv_sellPrice.text = "\$" + String.format("%.2f", infos!!.sellPrice.toDouble() / 100)
        }
        updatetvInvest()
    }

    @SuppressLint("SetTextI18n")
    private fun updatetvInvest() {
        // An equal balance and price count as enough, so a balance of 500 against a price of 500
        // shows the start label.
        if (totalBalance >= sellPrice) {
            tvInvest.text = getString(R.string.chat_start)
        } else {
            tvInvest.text = getString(R.string.mine_go_invest)
        }
        tvInvest.background = context.getDrawable(R.drawable.bg_shape_theme_24)
    }

    fun getBeInvitedUsersFail() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_select_time
    }
}
