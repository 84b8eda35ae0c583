/*
 * Runs a two-step password reset. On the first panel (ll_one) the email is sent to the presenter
 * to request a mail code. getMailCodeSuccess then switches to the second panel (ll_two), where the
 * code and a new password are entered and submitted. The flag field records which panel is
 * showing, and both back paths use it to return to the first panel before leaving the screen. The
 * two success methods are public and are not called within this class.
 */
package com.zalbenex.chudictionaryandroid.ui.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.reqBean.EditPwdBean
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.user.present.PassWordAP

import kotlinx.android.synthetic.main.activity_password.*

class PassWordActivity : XActivity<PassWordAP>(), View.OnClickListener {

    // True while the second panel is visible; only getMailCodeSuccess sets it, and going back
    // clears it.
    private var flag = false
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this,null,true,1)
        // TYPE "1", as sent by the login screen, shows the find-password title; any other value or
        // none shows main_my_center and clears the email field.
        if (intent.getStringExtra("TYPE") == "1"){
            uiTitle.setTitleText(R.string.login_find)
        } else{
            uiTitle.setTitleText(R.string.main_my_center)
            ed_email.setText("")
        }
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            if (flag){
                ll_two.visibility = View.GONE
                ll_one.visibility = View.VISIBLE
                flag = false
            } else {
                finish()
            }
        }
        uiTitle.setRightContentVisbile(false)
        tv_comfirm.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
    }

    override fun newP(): PassWordAP =  PassWordAP()

    override fun getLayoutId(): Int = R.layout.activity_password

    // On the second step, the code must be non-empty first, then the new password must be
    // non-empty and equal to its confirmation; only then is the dialog shown and the presenter
    // called.
    override fun widgetClick(v: View?) {
        when(v?.id){
            R.id.tv_comfirm -> {
                // Only emptiness is checked here, not the email format.
                if (!TextUtils.isEmpty(ed_email.text.toString())){
                    showProgressDialog()
                    val bean = LoginBean()
                    bean.userEmail = ed_email.text.toString()
                    p.getMailCode(bean)
                } else {
                    ToastUtils.showMessage(this,getString(R.string.login_find_enter_email))
                }
            }
            R.id.tv_ok -> {
                if (TextUtils.isEmpty(ed_code.text.toString())){
                    ToastUtils.showMessage(this,getString(R.string.login_find_enter_code))
                } else if (TextUtils.isEmpty(ed_password.text.toString()) || ed_password.text.toString() != ed_confirm_password.text.toString()){
                    ToastUtils.showMessage(this,getString(R.string.registered_same))
                } else {
                    showProgressDialog()
                    val bean = EditPwdBean()
                    // Switching panels does not clear the email field, so both steps send the same
                    // address.
                    bean.userEmail = ed_email.text.toString()
                    bean.emailCode = ed_code.text.toString()
                    bean.newPwdOne = ed_password.text.toString()
                    bean.newPwdTwo = ed_confirm_password.text.toString()
                    p.submitUserPwd(bean)
                }

            }
        }
    }

    fun submitUserPwdSuccess() {
        finish()
    }

    // Swaps the panels and sets flag, so back navigation returns to the email step instead of
    // closing.
    fun getMailCodeSuccess() {
        ll_two.visibility = View.VISIBLE
        ll_one.visibility = View.GONE
        flag = true
    }

    // From the second panel, back returns to the first without leaving; from the first panel, it
    // exits the screen.
    override fun onBackPressed() {
        if (flag) {
            ll_two.visibility = View.GONE
            ll_one.visibility = View.VISIBLE
            flag = false
        } else {
            super.onBackPressed()
            finish()
        }
    }
}
