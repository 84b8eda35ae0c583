/*
 * Runs the cash-out form. initData shows the saved balance and asks the presenter for parameters,
 * and their success callback puts the minimum amount in the amount field's hint. The confirm
 * button validates the four fields and sends a withdrawal request in hundredths. On success the
 * screen asks for fresh user info, opens the success screen and finishes itself. Balances are
 * stored in hundredths and shown to two decimals after the price label.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.UserCashOutBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.mine.present.IncomeCashAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils

import kotlinx.android.synthetic.main.activity_income_cash.*

class IncomeCashActivity :  XActivity<IncomeCashAP>(), View.OnClickListener {
    // Balance string in hundredths, first read from preferences and later replaced by
    // getUserInfoSuccess.
    private var userBalance: String? = null

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setTitleText(R.string.income_cash)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }
        userBalance = SharePreferceUtils.getString("userBalance")
        // An empty or missing saved balance leaves the balance text as the layout sets it.
        if (!TextUtils.isEmpty(userBalance)) {
            tv_balance.text =
                getString(R.string.income_your_balance) +getString(R.string.learn_price)+   String.format("%.2f",userBalance!!.toDouble()/100)
        }
        tv_confirm.setOnClickListener(this)
        getParam()

    }

    private fun getParam() {
        val bean = BaseInfoBean()
        getP().getParam(bean)
    }

    fun getParamSuccess(baseInfo: ParamInfoModel) {
        if (!TextUtils.isEmpty(baseInfo.minWithdrawAmount)) {
            // The minimum is appended as received, with no scaling, e.g. a value of 5 gives the
            // hint text followed by " 5".
            ed_minimum.hint = resources.getString(R.string.income_minimum) + " "+ baseInfo.minWithdrawAmount


        }
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {

            // Only the confirm button is handled; other ids are ignored.
            R.id.tv_confirm -> {

                initNetData()
            }
        }
    }


    override fun newP(): IncomeCashAP? {
        return IncomeCashAP()
    }

    private fun initNetData() {
        // All four fields must be non-empty, and the amount a number, before a request is sent.
        // Otherwise only a toast is shown.
        if (!TextUtils.isEmpty(ed_account_name.text.toString()) && !TextUtils.isEmpty(ed_account_no.text.toString())
        && !TextUtils.isEmpty(ed_bank_name.text.toString()) && !TextUtils.isEmpty(ed_minimum.text.toString())
        && ed_minimum.text.toString().toDoubleOrNull() != null ){
            // The typed amount is the withdrawal in main units, sent as whole hundredths, e.g.
            // 25.5 becomes 2550.
            val bean = UserCashOutBean()
            // Rounded to the cent: 10.03 * 100 is 1002.99... in binary, which toInt() alone cuts to 1002
            bean.withdrawAmount = Math.round(ed_minimum.text.toString().toDouble() *100).toInt()
            bean.withdrawPaypalAccount = ed_account_no.text.toString()
            bean.withdrawPaypalAccountName = ed_account_name.text.toString()
            bean.withdrawPaypalBankName = ed_bank_name.text.toString()
            getP().doUserCashOut(bean)
        }else{
            ToastUtils.showMessage(
                this, getString(R.string.registered_empty)
            )
        }

    }
    fun doUserCashOutSuccess() {
        // The user-info request is sent before the success screen opens and this activity
        // finishes.
        getP().getUserInfo(BaseInfoBean())
        Router.newIntent(context).to(IncomeCashSuccessActivity::class.java).launch()
        finish()
    }

    @SuppressLint("SetTextI18n")
    fun getUserInfoSuccess(beanInfo: BaseInfoModel) {
        // A null appUser leaves the balance and its text unchanged.
        if(beanInfo.appUser !=null){
            userBalance =   beanInfo.appUser.userBalance
            tv_balance.text =
                getString(R.string.income_your_balance) +getString(R.string.learn_price)+   String.format("%.2f",userBalance!!.toDouble()/100)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_income_cash
    }
}
