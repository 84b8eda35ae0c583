/*
 * Lets a signed-in user pick a recharge package from a two-column grid and pay for it through
 * Google Play billing. The presenter loads packages into the adapter, and tapping an item marks it
 * as chosen. The invest button then checks login and opens a pay-method dialog, which asks the
 * presenter to create a server order. When the order comes back, its product ID is queried through
 * the billing helper and the purchase sheet is opened. Each bought item is consumed, and the
 * consume token goes back to the server; the presenter's success callback posts a CHAT_PAY event
 * and closes the screen.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.log.XLog
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.GsonUtils

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.dialog.UIPayDialog
import com.zalbenex.chudictionaryandroid.model.PayResultModel
import com.zalbenex.chudictionaryandroid.model.VoiceInfo
import com.zalbenex.chudictionaryandroid.model.VoiceListModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.chat.adapter.ChatInvestAdapter
import com.zalbenex.chudictionaryandroid.ui.chat.present.ChatInvestAP
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillHelper
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillingListener
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillingManager
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_chat_invest.*

import java.util.ArrayList

class ChatInvestActivity : XActivity<ChatInvestAP>(), View.OnClickListener {
    private var mAdapter: ChatInvestAdapter? = null
    private var infos: VoiceInfo? = null
    /**
     * Only an item tap sets this. Loading the list fills infos but leaves this false, so the
     * invest button does nothing until the user picks a package.
     */
    private var isSelect = false
    private var uiDialog: UIPayDialog? = null
    var modelList: MutableList<VoiceInfo> = ArrayList()
    /**
     * Never changed here, so every order this screen creates is sent with this order type.
     */
    private var orderType = "MEMBER"
    private var payType = "1"

    /**
     * One helper serves the whole screen, so the listener set in onClickGooglePlay and the calls
     * made through getBillProxy reach the same object.
     */
    private val billProxy: GoogleBillHelper = GoogleBillHelper()

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setTitleText(R.string.mine_invest)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }

        tvInvest.setOnClickListener(this)

        // The billing client is created before any purchase can start, and onDestroy ends its
        // connection.
        GoogleBillingManager.getInstance().createClient(this)
        loadData()
        // The result arrives in getRechargeBuyListSuccess, which dereferences the adapter that
        // loadData creates, so loadData must run first.
        getP().getRechargeBuyList(BaseInfoBean())
    }

    private fun loadData() {
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mAdapter = ChatInvestAdapter(modelList)
        mAdapter!!.setHasStableIds(true)
        mRecyclerView.adapter = mAdapter

        mAdapter!!.setListener(
            object : SimpleListener<Int>() {
                override fun onClick(position: Int) {
                    isSelect = true
                    // The tapped package replaces the first item set on load; its rechargeId later
                    // becomes the order's tradeIds.
                    infos = mAdapter!!.getItem(position)
                    tvInvest.background = context.getDrawable(R.drawable.bg_shape_theme_24)
                }
            })
    }

    override fun newP(): ChatInvestAP {
        return ChatInvestAP()
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tvInvest -> {
                // Both checks must pass, and checkIsLogin also shows the login popup when the user
                // is signed out.
                if (isSelect && checkIsLogin()) {
                    initPayTypeView()
                }
            }
        }
    }

    private fun initPayTypeView() {
        // The dialog and its listener are built once and reused. Because the listener reads infos
        // at click time, it always orders the package chosen most recently.
        if (uiDialog == null) {
            uiDialog = UIPayDialog(context)
            uiDialog!!.setSimpleListener(object :
                SimpleListener<Any>() {
                override fun onClick(data: String) {
                    showProgressDialog()
                    val orderBuyBean =
                        OrderBuyBean()
                    // Any other label leaves payWay unset on the new bean and keeps payType at its
                    // last value.
                    when (data) {
                        "stripe_pay" -> {
                            orderBuyBean.payWay = "1"
                            payType = "1"
                        }
                        "google_pay" -> {
                            orderBuyBean.payWay = "2"
                            payType = "2"
                        }
                    }
                    orderBuyBean.orderType = orderType
                    orderBuyBean.classify = "3"
                    orderBuyBean.tradeIds = infos!!.rechargeId
                    // The presenter answers with createOrderSuccess, which continues into the
                    // Google billing flow.
                    getP().createOrder(orderBuyBean)
                }
            })
        }
        uiDialog!!.show()
    }

    @SuppressLint("SetTextI18n")
    fun getRechargeBuyListSuccess(beanInfo: VoiceListModel) {
        // A missing or empty list leaves the adapter contents and infos as they were.
        if (beanInfo.rechargeList != null && beanInfo.rechargeList.size != 0) {
            mAdapter!!.setNewData(beanInfo.rechargeList)
            infos = mAdapter!!.getItem(0)
        }
    }

    private fun checkIsLogin(): Boolean {
        var loginState = false
        // The stored flag is read with false as its default, so a user never marked as logged in
        // gets the popup and this returns false.
        if (!SharePreferceUtils.getBoolean("IS_LOGIN", loginState)) {
            XPopup.Builder(context)
                .hasShadowBg(false) // 去掉半透明背景
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(CenterLoginPopupView(context))
                .show()
        } else {
            loginState = true
        }
        return loginState
    }

    /**
     * Holds the server order until consumption finishes. onConsumeSus reads its productId and
     * extData, so it must be set before the purchase flow starts.
     */
    private var datas: PayResultModel? = null
    fun createOrderSuccess(data: PayResultModel) {
        val list = arrayListOf<String>()
        datas = data
        list.add(data.productId)
        // Only this one product ID is queried, so at most that product's details can reach
        // onProductDetailsSus.
        onClickGooglePlay(list)
    }

    fun googlePayCallbackSuccess() {
        XLog.e("---------------谷歌支付完全成功")
        val messageEvent =
            EventBusModel()
        messageEvent.tag = "CHAT_PAY"
        // Screens listening for the CHAT_PAY tag hear about the payment before this one closes.
        EventBusUtils.sendEvent(messageEvent)
        finish()
    }

    fun googlePayCallbackonFail() {
        XLog.e("---------------谷歌支付完全成功")
    }


    /**
     * 调起谷歌支付
     */
    private fun onClickGooglePlay(skuList: MutableList<String>) {
        // Products are queried as the inapp type. The listener below opens the purchase sheet only
        // when onProductDetailsSus delivers a non-empty list.
        billProxy.onQuerySkuDetailsAsync("inapp", skuList)
        billProxy.setBillingListeners(object : GoogleBillingListener {
            override fun onPurchasesUpdated(
                billingResult: BillingResult,
                purchases: List<Purchase>
            ) {
                super.onPurchasesUpdated(billingResult, purchases)
                if (purchases.isEmpty()) {
                    return
                }
                XLog.e("---------------购买监听" + purchases)
                for (purchase in purchases) { // 逐笔消耗购买，结果在 onConsumeSus 中处理
                    // Passes this listener object, not the activity, as the consume callback
                    // target.
                    getBillProxy().onConsumeAsync(this, purchase)
                }
            }

            override fun onProductDetailsSus(productDetailsModels: MutableList<ProductDetails>) {
                super.onProductDetailsSus(productDetailsModels)
                if (productDetailsModels.size <= 0) return
                XLog.e("TAG", "查询到相关产品~~~~$productDetailsModels")
                // Hands this listener and the activity context to the helper together with the
                // found product details.
                getBillProxy().onOpenGooglePlay(this, context, productDetailsModels)
            }

            override fun onConsumeSus(purchaseToken: String) {
                super.onConsumeSus(purchaseToken)
                XLog.e("TAG", "消费结束，处理自己的业务逻辑~~~$purchaseToken")
                val orderBuyBean =
                    OrderBuyBean()
                orderBuyBean.orderToken = purchaseToken
                // This depends on datas having been stored by createOrderSuccess. extData is
                // turned into a string with GsonUtils before it is sent to the server.
                orderBuyBean.productId = datas!!.productId
                orderBuyBean.extData = GsonUtils.objectToString(datas!!.extData)
                getP().googlePayCallback(orderBuyBean)
            }

            override fun updatePlayStore() {}
        })
    }

    fun getBillProxy(): GoogleBillHelper {
        return billProxy
    }

    fun getBeInvitedUsersFail() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_invest
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the billing connection that initData opened with createClient.
        GoogleBillingManager.getInstance().endConn()
    }
}
