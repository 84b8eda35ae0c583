/*
 * Sells score packages and starts payment for the chosen one. The presenter loads the package list
 * on every resume, and tapping a grid cell records the selected package. The invest button then
 * opens a pay-method dialog, which asks the presenter to create an order. For Stripe, the order
 * result opens a separate payment screen. For Google Play, the order result starts a details
 * query, then the purchase flow, then consumption, and finally a callback to the presenter that
 * refreshes the list.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.log.XLog
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.GsonUtils

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView
import com.zalbenex.chudictionaryandroid.dialog.UIPayDialog
import com.zalbenex.chudictionaryandroid.model.PayResultModel
import com.zalbenex.chudictionaryandroid.model.ScoreInfo
import com.zalbenex.chudictionaryandroid.model.ScoreModel
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.mine.adapter.MyScoreAdapter
import com.zalbenex.chudictionaryandroid.ui.mine.present.MyScoreAP
import com.zalbenex.chudictionaryandroid.ui.third.ScorePayActivity
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillHelper
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillingListener
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillingManager
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_score.*

class MyScoreActivity : XActivity<MyScoreAP>(),View.OnClickListener {


    // Created on the first invest tap and reused afterwards, so its listener is attached only
    // once.
    private var uiDialog: UIPayDialog? = null
    private var mAdapter: MyScoreAdapter? = null
    var modelList: MutableList<ScoreInfo> = ArrayList()
    // The package that the next order is placed for; a successful list load sets it to the first
    // item.
    private var infos:ScoreInfo ?= null
    // Only a tap in the grid sets this, so the invest button does nothing until the user picks a
    // cell.
    private var isSelect = false
    private var orderType = "MEMBER" //默认冲兑分类
    // Remembered when the order is created, because createOrderSuccess uses it to choose between
    // Stripe and Google Play.
    private var payType = "1" //默认stripe
    // Kept from the created order because the consume callback later reads its product id and
    // extra data.
    private var datas: PayResultModel?=null

    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()

        uiTitle.setTitleText(R.string.mine_score)
        uiTitle.setRightContentVisbile(true)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener { finish() }

        uiTitle.setRigthTextView(R.string.mine_detail)
        // The detail screen opens only when the login check passes; otherwise that check shows the
        // login popup instead.
        uiTitle.setOnRightTextViewClickListener {
            if (checkIsLogin()){
                Router.newIntent(context)
                        .to(MyScoreDetailActivity::class.java)
                        .launch()
            }
        }
        tvInvest.setOnClickListener(this)
        // Opened here and closed in onDestroy, so the billing connection lasts as long as this
        // screen.
        GoogleBillingManager.getInstance().createClient(this)

        loadData()
    }


    private fun loadData() {
        mRecyclerView.setLayoutManager(GridLayoutManager(this, 2))
        mAdapter = MyScoreAdapter(modelList)
        mAdapter!!.setHasStableIds(true)
        mRecyclerView.setAdapter(mAdapter)
        // Both onClick overloads end in the Int version; a Number payload is converted to its
        // position first.
        mAdapter!!.setListener(object : SimpleListener<Any>() {

            override fun onClick(o: Any) {
                onClick((o as Number).toInt())
            }

            override fun onClick(position: Int) {
                isSelect = true
                infos = mAdapter!!.getItem(position)
                // Uses the themed background to show that the button is now active.
                tvInvest.background = context.getDrawable(R.drawable.bg_shape_theme_24)
            }
        })

    }


    override fun newP(): MyScoreAP {
        return MyScoreAP()
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tvInvest -> {
                if (isSelect) {
                   // Without a selection the tap is ignored and no order can be created.
                   initPayTypeView()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the balance and packages are fresh after returning from a
        // payment screen.
        p.getScoreBuyList(CharactersReqBean())
    }

    private fun initPayTypeView() {
        if (uiDialog == null) {
            uiDialog = UIPayDialog(context)
            uiDialog!!.setSimpleListener(object : SimpleListener<Any>() {
                override fun onClick(data: String) {
                    showProgressDialog()
                    val bean = OrderBuyBean()
                    bean.tradeIds = infos!!.scoreId.toString()
                    // Only these two keys change the pay way; any other key leaves payWay unset
                    // and keeps the previous payType.
                    if (data == "stripe_pay") {
                        bean.payWay = "1"
                        payType="1"
                    } else if (data == "google_pay") {
                        bean.payWay = "2"
                        payType="2"
                    }
                    if(infos != null){
                        bean.tradeIds = infos!!.scoreId.toString()
                    }
                    bean.orderType=orderType
                    bean.classify = "2"
                    p.createOrder(bean)
                }
            })
        }

        // A reused dialog keeps its first listener, which reads the current infos and orderType
        // when it fires.
        uiDialog!!.show()
    }

    fun getScoreBuyListSuccess(beanInfo: ScoreModel) {
        tv_code.text = beanInfo.scoreBalance
        // A null or empty list leaves the grid and infos unchanged; only the balance text is
        // updated.
        if (beanInfo.scoreList != null && beanInfo.scoreList.size != 0) {
            mAdapter!!.setNewData(beanInfo.scoreList)
            infos = mAdapter!!.getItem(0)
        }
    }

    private fun checkIsLogin(): Boolean {
        // Reads the stored login flag and defaults to false, so a missing flag counts as not
        // logged in.
        val IS_LOGIN = SharePreferceUtils.getBoolean("IS_LOGIN", false)
        if (!IS_LOGIN) {
            val popupView = XPopup.Builder(context)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(CenterLoginPopupView(context))
            // The popup cannot be dismissed by back press or an outside touch.
            popupView.show()
            return false
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_score
    }

    fun getBeInvitedUsersFail() {

    }

    fun createOrderSuccess(data: PayResultModel) {
        //跳转支付
        val list = ArrayList<String>()
        datas = data
        if(payType=="1"){
            Router.newIntent(context).to(ScorePayActivity::class.java)
                    .putString("TYPE","Score")
                    .putString("DataS",data.orderMoney)
                    .putString("Data",data.secret).launch()
        }else{
            // Builds one product id per unit bought; buyQuantity "3" gives a list of three
            // identical ids, and "0" gives an empty list because 1..0 is empty.
            if(data.buyQuantity=="1"){
                list.add(data.productId)
            }else{
                for (i in 1..data.buyQuantity.toInt()) {
                    list.add(data.productId)
                }
            }
            XLog.e("---------------开始谷歌支付")
            onClickGooglePlay(list)
        }

    }

    fun googlePayCallbackSuccess() {
        XLog.e("---------------谷歌支付完全成功")
        if(mAdapter!=null){
            // Setting position -1 on the adapter before the reload clears the shown selection.
            mAdapter!!.setAdapterPosition(-1)
        }
        p.getScoreBuyList(CharactersReqBean())
    }

    fun googlePayCallbackonFail(){
        XLog.e("---------------谷歌支付完全成功")
    }

    val billProxy: GoogleBillHelper = GoogleBillHelper()
    // Each call installs a new listener object on the shared helper, replacing the callbacks used
    // for the next query.
    private fun onClickGooglePlay(id: List<String>) {
        billProxy.onQuerySkuDetailsAsync("inapp", id)
              billProxy.setBillingListeners(object : GoogleBillingListener {
                   override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>) {
                       super.onPurchasesUpdated(result, purchases)
                       // An empty update is ignored; each purchase that is present is consumed,
                       // which leads to onConsumeSus.
                       if (purchases.isEmpty()) return
                       XLog.e("---------------购买监听$purchases")
                       for (purchase in purchases) {
                           billProxy.onConsumeAsync(this, purchase)
                       }
                   }

                   override fun onProductDetailsSus(pl: List<ProductDetails>) {
                       super.onProductDetailsSus(pl)
                       // Only a non-empty details list opens the Play purchase flow.
                       if (pl.size <= 0) return
                       XLog.e("TAG", "查询到相关产品~~~~$pl")
                       //调起支付
                       billProxy.onOpenGooglePlay(this, context, pl)
                   }

                   override fun onConsumeSus(purchaseToken: String) {
                       super.onConsumeSus(purchaseToken)
                       XLog.e("TAG", "消费结束，处理自己的业务逻辑~~~$purchaseToken")
                       val bean = OrderBuyBean()
                       bean.orderToken = purchaseToken
                       // Depends on datas having been set by createOrderSuccess before this
                       // purchase started.
                       bean.productId = datas!!.productId
                       bean.extData = GsonUtils.objectToString(datas!!.extData)
                       p.googlePayCallback(bean)

                   }

                   override fun updatePlayStore() {}
               })

    }



    override fun onDestroy() {
        super.onDestroy()
        // Ends the connection that was opened in initData.
        GoogleBillingManager.getInstance().endConn()

    }
}
