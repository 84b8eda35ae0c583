/*
 * Runs the account settings screen: it shows the stored email and offers a password change and a
 * logout. The password popup passes its three fields to the UserSettingAP presenter's `editPwd`.
 * Logout first asks for confirmation in a dialog, then sends the stored token to `loginOut`. The
 * presenter reports back through `editPwdSuccess` or `loginOutSuccess`, and both of these close
 * the screen.
 */
package com.zalbenex.chudictionaryandroid.ui.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.droidlover.xdroidmvp.base.SimpleListener
import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.view.UITitleBackView
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.dialog.CenterPasswordPopupView
import com.zalbenex.chudictionaryandroid.dialog.UIButtonPopDialog
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.EditPwdBean
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.user.present.UserSettingAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.lxj.xpopup.XPopup

class UserSettingActivity : XActivity<UserSettingAP>(),View.OnClickListener{
    /**
     * Built on the first logout tap and reused on later taps, so its listener is attached only
     * once.
     */
    private var confirmDialog: UIButtonPopDialog? = null
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.main_my_center)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(false)
        findViewById<UITitleBackView>(R.id.uiTitle).setBackImageVisiale(true)
        findViewById<UITitleBackView>(R.id.uiTitle).setOnBackImageClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_password).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        // The email is read once from preferences under "userEmail" when the screen starts. It
        // does not refresh while the screen is open.
        findViewById<TextView>(R.id.tv_email).text = SharePreferceUtils.getString("userEmail")
    }

    override fun newP(): UserSettingAP {
        return  UserSettingAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    override fun widgetClick(v: View?) {
        when(v?.id) {
            R.id.tv_password -> {
                val passwordPopupView = CenterPasswordPopupView(context)
                // With back-press and outside-touch dismissal disabled, the popup can only be
                // closed by its own controls.
                XPopup.Builder(this).hasShadowBg(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(passwordPopupView).show()
                // The listener is attached after `show()`. Its three strings are used, in order,
                // as the old password, the new password and the repeated new password. They are
                // passed to the presenter without checks here.
                passwordPopupView.setOnSimpleListener(object : SimpleListener<String>() {
                    override fun onClick(t1: String, t2: String, t3: String) {
                        super.onClick()
                        val bean = EditPwdBean()
                        bean.oldPwd = t1
                        bean.newPwdOne = t2
                        bean.newPwdTwo = t3
                        p.editPwd(bean)
                    }
                })
            }
            R.id.tv_ok -> {
                deleteLogOutDialog()
            }
        }
    }

    private fun deleteLogOutDialog() {
        if (confirmDialog == null) {
            confirmDialog = UIButtonPopDialog(context)
            confirmDialog!!.setMessage(getString(R.string.mine_logout_confirm))
            confirmDialog!!.setConfirm(getString(R.string.learn_confirm))
            confirmDialog!!.setSimpleListener(object : SimpleListener<Int>() {
                override fun onClick(type: String) {
                    // Only the type string "2" starts logout. Any other value leaves the session
                    // as it is.
                    if (type == "2") {
                        showProgressDialog()
                        val baseBean = BaseInfoBean()
                        // The token saved under "USER_TOKEN" goes into the logout request body.
                        baseBean.appToken = SharePreferceUtils.getString("USER_TOKEN")
                        p.loginOut(baseBean)
                    }
                }
            })
        }
        // These settings are applied on every call, including when the cached dialog is reused.
        confirmDialog!!.setCanceledOnTouchOutside(false)
        confirmDialog!!.show()
    }

    /**
     * Posts an EventBus event tagged "Login" for any listening screens. It then opens MainActivity
     * and finishes this screen.
     */
    fun loginOutSuccess() {
        val model = EventBusModel()
        model.tag = "Login"
        EventBusUtils.sendEvent(model)
        Router.newIntent(context).to(MainActivity::class.java).launch()
        finish()
    }

    /**
     * Closes the screen once the presenter reports that the password was changed.
     */
    fun editPwdSuccess() {
        finish()
    }
}
