/*
 * Lets a user pick one membership or directory upgrade and pay for it either on a card-payment
 * screen or through Google Play in-app billing. initData asks the presenter for the buyable rows,
 * which arrive in getMemberBuyListSuccess and fill modelList; tapping a row makes it the only
 * checked one and records its order type. The confirm button turns the checked row into trade ids
 * and a name, and a pay-method dialog then has the presenter create an order. createOrderSuccess
 * either opens ScorePayActivity or starts the Play flow, where a consumed purchase is reported to
 * the server before user info is reloaded and the screen closes.
 */
package com.zalbenex.chudictionaryandroid.ui.third

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.GsonUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.UIButtonPopDialog
import com.zalbenex.chudictionaryandroid.dialog.UIPayDialog
import com.zalbenex.chudictionaryandroid.model.MMemberUpgrade
import com.zalbenex.chudictionaryandroid.model.MemberUpgradeModel
import com.zalbenex.chudictionaryandroid.model.PayResultModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.DirectorInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.third.adapter.MemberAdapter
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillHelper
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillingListener
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillingManager
import com.zalbenex.chudictionaryandroid.ui.third.present.CreateMemberAP
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils

import java.util.ArrayList

class CreateMemberActivity : XActivity<CreateMemberAP>(), View.OnClickListener {

    private lateinit var dialog: UIButtonPopDialog
    /**
     * Rebuilt on each confirm tap from the checked rows, each price being sellPrice divided by
     * 100, so 1999 becomes "19.99".
     */
    private lateinit var selectedDirectoryPrices: MutableList<String> //品类价格
    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity; here it only delays loginSuccess.
     */
    private val mHandler = Handler()
    private val modelList = ArrayList<MMemberUpgrade>()
    private val billProxy = GoogleBillHelper()
    private lateinit var mAdapter: MemberAdapter
    /**
     * Stays "MEMBER" until a row is tapped, then holds that row's dataType and is sent with the
     * order.
     */
    private var orderType = "MEMBER"
    /**
     * "1" means the card screen and "2" means Google Play; it is set when a pay method is chosen
     * and read later by createOrderSuccess.
     */
    private var payType = "1"
    private lateinit var uiDialog: UIPayDialog
    /**
     * Comma-joined directory names of the selection, reset on every confirm tap.
     */
    private var tradeName = ""
    /**
     * The order from the last createOrderSuccess; onConsumeSus reads its productId and extData, so
     * it must be set before any purchase is consumed.
     */
    private var datas: PayResultModel? = null

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.app_name)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(false)
        findViewById<UITitleBackView>(R.id.uiTitle).setBackImageVisiale(true)
        findViewById<UITitleBackView>(R.id.uiTitle).setOnBackImageClickListener {
            finish()
        }

        // Either extra may be null and is passed on unchanged in the request bean.
        val classify = intent.getStringExtra("classify")
        val id = intent.getStringExtra("ID")
        val bean = DirectorInfoBean()
        bean.upgradeType = "1"
        bean.directoryId = id
        bean.classifyId = classify
        // The adapter must exist before the list request below, because the success callback
        // notifies it.
        initAdapter()
        // Opens the billing client ahead of any purchase; onDestroy ends this connection.
        GoogleBillingManager.getInstance().createClient(this)
        getP().getMemberBuyList(bean)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
    }

    override fun newP(): CreateMemberAP {
        return CreateMemberAP()
    }

    override fun widgetClick(v: View?) {
        if (v?.id == R.id.tv_ok) {
            // A stored value of 0, which is also the default when nothing is saved, is treated as
            // a guest and gets the login prompt instead of a purchase.
            val userClassify = SharePreferceUtils.getInt("UserClassify", 0)
            if (userClassify == 0) {
                showWordPop()
                return
            }
            tradeName = ""
            selectedDirectoryPrices = ArrayList()
            var ids = ""
            // Each checked row falls into one of three cases: an upgrade row, a top-level
            // directory, or a child directory.
            for (model in modelList) {
                if (model.isCheck) {
                    // An upgrade row replaces ids with its upgradeId rather than appending to it.
                    if (!TextUtils.isEmpty(model.upgradeUnit)) {
                        ids = model.upgradeId.toString()
                        selectedDirectoryPrices.add((model.sellPrice / 100.0f).toString())
                    } else {
                        // A top-level directory replaces both ids and tradeName with its own
                        // values.
                        if (model.parentId == 0) {
                            ids = model.directoryId.toString()
                            tradeName = model.directoryName
                        } else {
                            // Child directories with a positive id are appended, so ids "12" plus
                            // directory 15 gives "12,15".
                            if (model.directoryId > 0) {
                                selectedDirectoryPrices.add((model.sellPrice / 100.0f).toString())
                                ids = if (TextUtils.isEmpty(ids)) {
                                    "" + model.directoryId
                                } else {
                                    "$ids,${model.directoryId}"
                                }
                                tradeName = if (TextUtils.isEmpty(tradeName)) {
                                    model.directoryName + ""
                                } else {
                                    "$tradeName,${model.directoryName}"
                                }
                            }
                        }
                    }
                }
            }
            // When nothing is checked, ids stays empty and no pay dialog opens.
            if (!TextUtils.isEmpty(ids)) {
                initPayTypeView(ids)
            }
        }
    }


    private fun showWordPop() {
        // The dialog is built once and reused on later taps.
        if (!::dialog.isInitialized) {
            dialog = UIButtonPopDialog(context)
            dialog.setMessage(getString(R.string.chu_have_more_knowledge))
            dialog.setImageShow()
            dialog.setConfirm(getString(R.string.learn_purchase))
            dialog.setSimpleListener(object : SimpleListener<Int>() {
                override fun onClick(type: String) {
                    // A guest must log in before buying, so confirm opens the login screen.
                    if (type == "2") {
                        Router.newIntent(context).to(LoginActivity::class.java).launch()
                    }
                }
            })
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun initAdapter() {
        // A one-column grid, which lays the rows out as a plain vertical list.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 1)
        (findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        mAdapter = MemberAdapter(modelList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Single selection: every row is cleared first, so the toggle always leaves the tapped row
        // checked, even when it is tapped again.
        mAdapter.setOnItemClickListener { _, _, position ->
            orderType = modelList[position].dataType
            // The confirm button takes the theme background once any row has been chosen.
            findViewById<TextView>(R.id.tv_ok).background = context.getDrawable(R.drawable.bg_shape_theme_5)
            for (model in modelList) {
                model.isCheck = false
            }
            modelList[position].isCheck = !modelList[position].isCheck
            mAdapter.notifyDataSetChanged()
        }
    }

    fun getMemberBuyListSuccess(model: MemberUpgradeModel) {
        // Rows are appended without clearing, members ahead of directories; a null or empty list
        // adds nothing.
        if (model.memberList != null && model.memberList.size != 0) {
            modelList.addAll(model.memberList)
        }
        if (model.directoryList != null && model.directoryList.size != 0) {
            modelList.addAll(model.directoryList)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun initPayTypeView(ids: String) {
        // The dialog is built once, but its listener is replaced on every call so that it captures
        // the current ids.
        if (!::uiDialog.isInitialized) {
            uiDialog = UIPayDialog(context)
        }
        uiDialog.setSimpleListener(object : SimpleListener<Any?>() {
            override fun onClick(data: String) {
                showProgressDialog()
                val bean = OrderBuyBean()
                bean.tradeIds = ids
                // Any other choice leaves payWay unset and keeps the previous payType.
                if (data == "stripe_pay") {
                    bean.payWay = "1"
                    payType = "1"
                } else if (data == "google_pay") {
                    bean.payWay = "2"
                    payType = "2"
                }
                bean.tradeName = tradeName
                bean.orderType = orderType
                bean.classify = "1"
                //提交订单
                getP().createOrder(bean)

            }
        })
        uiDialog.show()
    }


    fun createOrderSuccess(data: PayResultModel) {
        val list: MutableList<String> = ArrayList()
        datas = data
        // Card payment hands the order money and secret to ScorePayActivity; every other payType
        // goes to Google Play.
        if (payType == "1") {
            Router.newIntent(context)
                .to(ScorePayActivity::class.java)
                .putString("TYPE", "MEMBER")
                .putString("DataS", data.orderMoney)
                .putString("Data", data.secret)
                .launch()
        } else {
            //google支付
            if (data.buyQuantity == "1") {
                //一次购买一个商品
                val productId = data.productId
                list.add(productId)

            } else {
                //一次购买N个商品，每个商品分别加入列表
                val buyQuantity = data.buyQuantity
                val quantity = buyQuantity.toInt()
                // The range 1..quantity is empty when quantity is below 1, which leaves the list
                // empty.
                for (i in 1..quantity) {
                    val productId = data.productId
                    list.add(productId)
                }
            }
            //google支付
            onClickGooglePlay(list)
        }

    }

    /**
     * Called once the server accepts a Play purchase; it reloads the user's info using the stored
     * token.
     */
    fun googlePayCallbackSuccess() {
        val beanNew = BaseInfoBean()
        beanNew.appToken = SharePreferceUtils.getString("USER_TOKEN")
        getP().getUserInfo(beanNew)
    }

    fun loginSuccess() {
        // After a 1000 ms delay it hides the progress dialog, posts an EventBus model tagged
        // "Login" and closes the screen.
        mHandler.postDelayed({
            hideProgressDialog()
            val model = EventBusModel()
            model.tag = "Login"
            EventBusUtils.sendEvent(model)
            finish()
        }, 1000)
    }

    /**
     * The Play flow ends here on failure: the progress dialog shown at order creation is hidden
     * and the screen closes.
     */
    fun googlePayCallbackonFail(){
        hideProgressDialog()
        finish()
    }

    private fun onClickGooglePlay(list: List<String>) {
        val productType = BillingClient.ProductType.INAPP
        //google支付,启动调起sdk之前调查询商品信息，只有查询到商品ID才可以调起支付
        billProxy.onQuerySkuDetailsAsync(productType, list)
        billProxy.setBillingListeners(object : GoogleBillingListener {
            override fun onPurchasesUpdated(
                billingResult: BillingResult,
                purchases: List<Purchase>
            ) {
                super.onPurchasesUpdated(billingResult, purchases)
                // Each updated purchase is consumed, and a successful consume arrives in
                // onConsumeSus.
                if (purchases.isEmpty()) return
                for
                        (purchase in purchases) {
                    billProxy.onConsumeAsync(this,purchase)
                }
            }

            override fun onProductDetailsSus(productDetailsList: List<ProductDetails>) {
                super.onProductDetailsSus(productDetailsList)
                // With no product details returned, the payment window is never opened.
                if (productDetailsList.size <= 0)
                    return
                //调取支付窗口
                billProxy.onOpenGooglePlay(this,context, productDetailsList)
            }


            override fun updatePlayStore() {

            }

            override fun onConsumeSus(purchaseToken: String) {
                super.onConsumeSus(purchaseToken)
                val bean = OrderBuyBean()
                //支付成功，回调服务器
                bean.orderToken = purchaseToken
                // It reads the order stored by createOrderSuccess; the !! throws if no order was
                // stored.
                bean.productId = datas!!.productId
                // extData is sent to the server as a JSON string.
                bean.extData = GsonUtils.objectToString(datas!!.extData)
                getP().googlePayCallback(bean)
            }
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_member
    }

    /**
     * Gives other code access to the same helper used for this screen's purchases.
     */
    fun getBillProxy(): GoogleBillHelper {
        return billProxy
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the billing connection opened in initData.
        GoogleBillingManager.getInstance().endConn()

    }
}
