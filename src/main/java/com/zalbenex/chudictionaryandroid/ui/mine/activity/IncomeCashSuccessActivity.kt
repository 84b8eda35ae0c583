/*
 * Shows the confirmation after a cash-out; the back arrow and the confirm button both just close
 * it.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.activity

import android.os.Bundle
import android.view.View

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.present.XAP
import com.zalbenex.chudictionaryandroid.ui.XActivity

import kotlinx.android.synthetic.main.activity_income_cash_success.*

class IncomeCashSuccessActivity :  XActivity<XAP>(), View.OnClickListener {

    override fun initData(savedInstanceState: Bundle?) {

        setStatusColor(true, 1)
        setStatusBlack()
        uiTitle.setTitleText(R.string.income_cash)
        uiTitle.setRightContentVisbile(false)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            finish()
        }

        // The confirm button's id is matched in widgetClick, which finishes the screen.
        tv_confirm.setOnClickListener(this)

    }


    override fun widgetClick(v: View?) {
        when (v?.id) {

            R.id.tv_confirm -> {

                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_income_cash_success
    }

    override fun newP(): XAP? {
        // No presenter is created; this screen makes no requests.
        return null
    }
}
