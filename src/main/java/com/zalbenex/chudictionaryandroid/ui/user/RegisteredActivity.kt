/*
 * Runs the sign-up screen: it collects the registration form, checks it, and passes it to the
 * RegisteredAP presenter. `initData` sends two requests through the presenter: one for app
 * parameters and one for a captcha image. The presenter reports back through `getParamSuccess`,
 * `captchaImageSuccess` and `registeredSuccess`. `captchaUuid` and `baseInfos` stay empty until
 * those callbacks fill them. While `baseInfos` is null, the service and privacy links do nothing,
 * and a registration sent before a captcha arrives carries an empty uuid.
 */
package com.zalbenex.chudictionaryandroid.ui.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.util.ToastUtils
import cn.droidlover.xdroidmvp.view.UITitleBackView
import com.bumptech.glide.Glide
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.RegisteredBean
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.setting.WebViewActivity
import com.zalbenex.chudictionaryandroid.ui.user.present.RegisteredAP

class RegisteredActivity :XActivity<RegisteredAP>(),View.OnClickListener{

    /**
     * Set by each `captchaImageSuccess`. It is sent with the typed code so the registration refers
     * to the image shown most recently.
     */
    private var captchaUuid = ""
    /**
     * Holds the agreement and policy URLs that the two link cases read. It stays null until the
     * parameter request succeeds.
     */
    private var baseInfos: ParamInfoModel? = null
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this, null, true, 1)
        findViewById<UITitleBackView>(R.id.uiTitle).setTitleText(R.string.login_sign)
        findViewById<UITitleBackView>(R.id.uiTitle).setRightContentVisbile(true)
        findViewById<UITitleBackView>(R.id.uiTitle).setRigthTextView(R.string.home_sing)
        // The title bar's right text leaves sign-up by closing this screen.
        findViewById<UITitleBackView>(R.id.uiTitle).setOnRightTextViewClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvComfirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_enter_code).setOnClickListener(this)
        val baseBean = BaseInfoBean()
        // Both startup requests use a fresh, unfilled BaseInfoBean. Their results come back
        // asynchronously through the callbacks below.
        p.getParam(baseBean)
        p.captchaImage(baseBean)
    }

    override fun newP(): RegisteredAP {
        return  RegisteredAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_registered
    }

    override fun widgetClick(v: View?) {
        when(v?.id) {
            R.id.tvComfirm -> {
                val bean = RegisteredBean()
                bean.userEmail = findViewById<EditText>(R.id.ed_email).text.toString()
                bean.userPassword = findViewById<EditText>(R.id.ed_password).text.toString()
                bean.userPasswordconfirm = findViewById<EditText>(R.id.ed_confirm_password).text.toString()
                bean.userNick = findViewById<EditText>(R.id.ed_name).text.toString()
                bean.userInviteCode = findViewById<EditText>(R.id.ed_invite).text.toString()
                bean.captchaCode = findViewById<EditText>(R.id.ed_registered_enter_code).text.toString()
                bean.captchaUuid = captchaUuid
                // The checks run in order (email, then both passwords, then captcha). The first
                // empty field shows its toast and returns before any dialog or request. Nickname
                // and invite code may be empty.
                if (TextUtils.isEmpty(bean.userEmail)) {
                    ToastUtils.showMessage(this,getString(R.string.login_find_enter_email))
                    return
                }
                // An empty value in either password field gives the same message. Both values are
                // sent exactly as typed.
                if (TextUtils.isEmpty(bean.userPassword) || TextUtils.isEmpty(bean.userPasswordconfirm)) {
                    ToastUtils.showMessage(this,getString(R.string.login_find_enter_password))
                    return
                }
                if (TextUtils.isEmpty(bean.captchaCode)) {
                    ToastUtils.showMessage(this,getString(R.string.login_find_enter_code))
                    return
                }
                // The progress dialog appears only after all checks pass, just before the request
                // is sent.
                showProgressDialog()
                p.Registered(bean)
            }
            // Tapping the captcha image asks for a new one. Its callback replaces both the picture
            // and `captchaUuid`.
            R.id.iv_enter_code -> {
                val baseBean = BaseInfoBean()
                p.captchaImage(baseBean)
            }
            R.id.tv_service -> {
                // Until `getParamSuccess` has run, this tap is silently ignored.
                if (baseInfos!=null) {
                    Router.newIntent(context)
                        .putString("WEB_URL",baseInfos!!.renewalAgreement)
                        .to(WebViewActivity::class.java)
                        .launch()
                }
            }
            R.id.tv_privacy -> {
                if (baseInfos!=null) {
                    Router.newIntent(context)
                        .putString("WEB_URL",baseInfos!!.privacyPolicy)
                        .to(WebViewActivity::class.java)
                        .launch()
                }
            }
        }
    }

    fun registeredSuccess() {
        finish()
    }

    fun getParamSuccess(baseInfo: ParamInfoModel) {
        this.baseInfos = baseInfo
    }

    /**
     * The uuid is overwritten first so the next submit matches this image. The raw base64 is then
     * wrapped as a data URI for Glide: for example, an img of "abc" is loaded as
     * "data:image/jpg;base64,abc".
     */
    fun captchaImageSuccess(model: BaseModel<*>) {
        captchaUuid = model.uuid
        Glide.with(context).load("data:image/jpg;base64,"+model.img).into(findViewById<ImageView>(R.id.iv_enter_code))
    }
}
