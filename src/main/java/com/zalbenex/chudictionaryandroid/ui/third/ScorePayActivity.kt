/*
 * Collects card details and confirms a Stripe payment intent whose client secret arrives in the
 * "Data" extra, while showing the amount from the "DataS" extra. initData reads the extras, builds
 * a PaymentLauncher whose callback feeds onPaymentResult, and watches the card widget so that
 * isSelect tracks whether the entered card is valid. widgetClick turns the card input into params
 * and confirms only while isSelect is true. The progress dialog shown at confirm is hidden when
 * the result comes back. Back presses and the title's back icon both lead to the same
 * leave-confirmation dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.third

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.TintBar

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.UIButtonPopDialog
import com.zalbenex.chudictionaryandroid.present.XAP
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.stripe.android.PaymentConfiguration
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import kotlinx.android.synthetic.main.activity_pay.*

/**
 * 支付界面
 */

class ScorePayActivity : XActivity<XAP>(), View.OnClickListener {

    // Created on the first call to deleteDialog and reused afterward, so its message and listener
    // are set up once.
    private lateinit var confirmDialog: UIButtonPopDialog

    // Given to Stripe as the payment intent's client secret when the payment is confirmed.
    private var data: String? = null
    // True only while the card widget reports a valid card; the confirm tap does nothing while it
    // is false.
    private var isSelect = false
    private var paymentLauncher: PaymentLauncher? = null
    // Decides what follows a completed payment: "Score" finishes this screen, and "MEMBER" opens
    // the main screen.
    private var type: String? = null
    private var params: PaymentMethodCreateParams? = null

    // Returns no presenter, because the payment flow here calls Stripe directly.
    override fun newP(): XAP? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        uiTitle.setTitleText(R.string.pay)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            deleteDialog()
        }

        data = intent.getStringExtra("Data")
        type = intent.getStringExtra("TYPE")
        val dataStr = intent.getStringExtra("DataS")

        // Amount is passed in cents
        val money = dataStr!!.toDouble() / 100
        tv_ok.setOnClickListener(this)
        // "%.2f" keeps two decimals, so a DataS of "1999" shows as the price label followed by
        // "19.99".
        pay_money.text = context.getString(R.string.learn_price) + String.format("%.2f", money)

        // The key and account id come from the app-wide Stripe PaymentConfiguration, which must
        // already be initialized. Every result from the launcher is forwarded to onPaymentResult.
        PaymentConfiguration.getInstance(context).let {
            paymentLauncher = PaymentLauncher.create(
                this,
                it.publishableKey,
                it.stripeAccountId
            ) { paymentResult ->
                onPaymentResult(paymentResult)
            }
        }

        // With postal code entry hidden, validity depends only on the remaining card fields.
        cardInputWidget.setPostalCodeEnabled(false)
        // Each validity change flips isSelect and swaps the button between the theme and grey
        // backgrounds, so the button looks disabled while the card is incomplete.
        cardInputWidget.setCardValidCallback { isValid, invalidFields ->
            if (isValid) {
                isSelect = true
                tv_ok.background = context.getDrawable(R.drawable.bg_shape_theme_5)
            } else {
                isSelect = false
                tv_ok.background = context.getDrawable(R.drawable.bg_shape_d0d0d0_5)
            }
        }
    }

    // Asks before leaving the screen; finish runs only when the dialog listener reports type "2",
    // and any other value leaves the payment form open.
    private fun deleteDialog() {

        if (!::confirmDialog.isInitialized) {
            confirmDialog = UIButtonPopDialog(context)
            confirmDialog.setMessage(getString(R.string.mine_cancel_pay_confirm))
            confirmDialog.setConfirm(getString(R.string.learn_confirm))

            confirmDialog.setSimpleListener(object : SimpleListener<Int>() {
                override fun onClick(type: String) {
                    if (type == "2") {
                        finish()
                    }
                }
            })
        }
        // Outside taps cannot dismiss the dialog, so the user has to choose a button.
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.show()
    }

    // Back is handled here without calling super, so the system back action never closes the
    // screen without the confirmation dialog.
    override fun onBackPressed() {
        deleteDialog()
    }

    // Hides the progress dialog, then acts only on a completed payment. Cancel and failure each
    // produce a message, but nothing further happens for them here, and the user stays on the
    // form.
    private fun onPaymentResult(paymentResult: PaymentResult) {
        hideProgressDialog()
        val message = when (paymentResult) {
            is PaymentResult.Completed -> {
                "Completed"
            }
            is PaymentResult.Canceled -> {
                "Canceled!"
            }
            is PaymentResult.Failed -> {
                "Failed: " + paymentResult.throwable.message
            }
            else -> {
                ""
            }
        }

        if (!TextUtils.isEmpty(message)) {
            if (message == "Completed") {
                // For "MEMBER", an EventBus event tagged "Login" is sent before MainActivity is
                // launched with ID 1; any other type takes no step after completion.
                if (type == "Score") {
                    finish()
                } else if (type == "MEMBER") {
                    val model = EventBusModel()
                    model.tag = "Login"
                    EventBusUtils.sendEvent(model)
                    val intent =
                        Router.newIntent(context).to(MainActivity::class.java).putInt("ID", 1)
                    intent.launch()
                }
            }
        }
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tv_ok -> {
                if (isSelect) {
                    // Read at tap time so that it reflects the current input; a null value means
                    // no confirm call is made.
                    params = cardInputWidget.paymentMethodCreateParams

                    params?.let {
                        showProgressDialog(context.getString(R.string.pay_loading))
                        val confirmParams: ConfirmPaymentIntentParams? =
                            ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
                                it,
                                data!!
                            )
                        paymentLauncher?.confirm(confirmParams!!)
                    }
                }
            }
        }
    }
}
