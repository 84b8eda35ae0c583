/*
 * Drives the sign-in screen: email and password login, Facebook, Twitter and Google sign-in, and
 * an automatic tourist login when no user token is stored. Each path fills a LoginBean and passes
 * it to the presenter through login, thirdLogin or touristLogin. Facebook and Twitter results come
 * back through onActivityResult, which picks the wrapper by the loginType field set on the button
 * tap, so the tap must come before the result. Google results are matched by request code instead.
 * The TYPE extra decides whether leaving the screen reopens MainActivity.
 */
package com.zalbenex.chudictionaryandroid.ui.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.droidlover.xdroidmvp.bean.EventBusModel
import cn.droidlover.xdroidmvp.router.Router
import cn.droidlover.xdroidmvp.util.AppUtil
import cn.droidlover.xdroidmvp.util.EventBusUtils
import cn.droidlover.xdroidmvp.util.TintBar
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.blankj.utilcode.util.RegexUtils
import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.ui.XActivity
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleLoginUtils
import com.zalbenex.chudictionaryandroid.ui.third.utils.FaceBookLoginUtils
import com.zalbenex.chudictionaryandroid.ui.third.utils.FacebookLogin
import com.zalbenex.chudictionaryandroid.ui.third.utils.LoginCallback
import com.zalbenex.chudictionaryandroid.ui.third.utils.ThirdLoginInfoBean
import com.zalbenex.chudictionaryandroid.ui.third.utils.TwitterLogin
import com.zalbenex.chudictionaryandroid.ui.third.utils.UserInfo
import com.zalbenex.chudictionaryandroid.ui.user.present.LoginAP
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

class LoginActivity : XActivity<LoginAP>() , View.OnClickListener, FaceBookLoginUtils.FaceBookLoginListener,
    GoogleLoginUtils.GoogleLoginListener {

    /**
     * Holds the "TYPE" intent extra; any non-empty value makes back, the title back button and
     * loginSuccess launch MainActivity before finishing.
     */
    private var type: String? = null
    /**
     * Set to "TWITTER" or "FACKBOOK" by the matching button; it stays null until one of them is
     * tapped, and then neither wrapper receives activity results.
     */
    private var loginType : String? = null
    /**
     * Created anew on each Twitter tap, so it is null until the first tap; onActivityResult uses a
     * safe call for that reason.
     */
    private var twitterLogin: TwitterLogin? = null
    /**
     * Created once in initThirdLogin, so the Facebook button relies on initData having run first.
     */
    private var facebookLogin: FacebookLogin? = null
    private val mCallbackManager : CallbackManager by lazy {
        CallbackManager.Factory.create()
    }
    private val mFaceBookLoginUtils by lazy {
        FaceBookLoginUtils(this,mCallbackManager)
    }
    /**
     * Lazy, so it is created on its first use in initThirdLogin; its requestCode is what
     * onActivityResult matches for Google results.
     */
    private val mGoogleLoginUtils by lazy {
        GoogleLoginUtils(this,this)
    }

    override fun onLoginFailed(message: String) = Unit
    /**
     * Sets up the title bar, click listeners and third-party helpers, then starts a tourist login
     * when no USER_TOKEN is saved, using the stored deviceID as the user mark and a fixed app
     * type.
     */
    override fun initData(savedInstanceState: Bundle?) {
        TintBar.fitTitleBar(this,null,true,1)
        type = intent.getStringExtra("TYPE")
        uiTitle.setTitleText(R.string.home_sing)
        uiTitle.setRightContentVisbile(true)
        uiTitle.setBackImageVisiale(true)
        uiTitle.setOnBackImageClickListener {
            // Reopens MainActivity only when TYPE was supplied; otherwise the screen just
            // finishes.
            if (!TextUtils.isEmpty(type)){
                Router.newIntent(context).to(MainActivity::class.java).launch()
            }
            finish()
        }
        uiTitle.setRigthTextView(R.string.login_sign)
        uiTitle.setOnRightTextViewClickListener { Router.newIntent(context).to(RegisteredActivity::class.java).launch() }
        tvForget.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        initThirdLogin()
        // An empty or null token triggers touristLogin; with a saved token nothing is sent and the
        // form simply waits for input.
        if (TextUtils.isEmpty(SharePreferceUtils.getString("USER_TOKEN"))) {
            val bean = LoginBean()
            bean.userMark = SharePreferceUtils.getString("deviceID")
            bean.appType = "zidian"
            p.touristLogin(bean)
        }
    }

    private fun initThirdLogin(){
        iv_login_f.setOnClickListener(this)
        iv_login_t.setOnClickListener(this)
        iv_login_g.setOnClickListener(this)
        facebookLogin = FacebookLogin(this)
        mFaceBookLoginUtils.setFaceBookLoginListener(this)
        mGoogleLoginUtils.setGoogleSignListener(this)

    }

    override fun newP(): LoginAP = LoginAP()


    /**
     * Handles the login, forgot-password and three third-party buttons; any other id does nothing.
     */
    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.tvLogin -> {
                // Both fields must be non-empty before the email format is checked; each failure
                // shows its own toast and returns without calling the presenter.
                if (TextUtils.isEmpty(edEmail.text.toString()) || TextUtils.isEmpty(edPassword.text.toString())) {
                    ToastUtils.showMessage(this, getString( R.string.registered_empty))
                    return
                } else if (!RegexUtils.isEmail(edEmail.text.toString())) {
                    ToastUtils.showMessage(this, getString( R.string.registered_no_email))
                    return
                }
                val bean = LoginBean()
                bean.userEmail = edEmail.text.toString()
                // The typed password is not sent as is: a fixed suffix is appended, the MD5 result
                // is taken, and that string is upper-cased.
                val s = AppUtil.md5(edPassword.text.toString() + "123456").toString()
                bean.userPassword = s.toUpperCase()
                // The progress dialog appears only after validation passes, so the early returns
                // leave no dialog open.
                showProgressDialog()
                p.login(bean)
            }
            R.id.tvForget -> {
                // TYPE "1" makes PassWordActivity show its find-password title.
                Router.newIntent(context).to(PassWordActivity::class.java).putString("TYPE", "1").launch()
            }

            R.id.iv_login_f -> {
                loginType = "FACKBOOK"
                // loginType is set before the SDK call so the result arriving in onActivityResult
                // reaches this wrapper.
                facebookLogin!!.login(this,loginCallback)
            }

            R.id.iv_login_t -> {
                // A fresh TwitterLogin replaces any earlier one on every tap.
                twitterLogin = TwitterLogin(this)
                loginType = "TWITTER"
                twitterLogin!!.login(this, loginCallback)
            }

            R.id.iv_login_g -> {
                // Google leaves loginType unchanged; its result is recognised by request code.
                mGoogleLoginUtils.signIn()
            }

        }
    }

    /**
     * Used by both the Facebook and Twitter wrappers; it turns the reported UserInfo into a
     * LoginBean for thirdLogin and shows a toast on cancel or error.
     */
    private val loginCallback = object : LoginCallback {
        override fun onSuccess(loginType: Int, info: UserInfo, origin: JSONObject) {
            val bean = LoginBean()
            // 5 and 6 are the third-party login type codes reported by the callback
            when(loginType){
                5 -> {
                    bean.loginType = "FACKBOOK"
                }
                6 -> {
                    bean.loginType = "TWITTER"
                }
            }
            // Any code other than 5 or 6 leaves bean.loginType unset, but the bean is still sent.
            bean.userEmail = info.email
            bean.uniquelyId = info.id
            bean.userNick = info.nickname
            bean.userPhoto = info.figureUrl
            p.thirdLogin(bean)
        }

        override fun onCancel() {
            ToastUtils.showMessage(context, getString(R.string.login_cancel))
        }

        override fun onError(errorCode: Int, errorDetail: String?) {
            ToastUtils.showMessage(context, getString(R.string.login_failed))
        }

    }


    /**
     * Not called inside this class. It clears IS_LOGOUT, posts an EventBusModel tagged "Login" to
     * subscribers, then opens MainActivity when TYPE was given and finishes.
     */
    fun loginSuccess() {
        SharePreferceUtils.saveBoolean("IS_LOGOUT",false)
        val model = EventBusModel()
        model.tag = "Login"
        EventBusUtils.sendEvent(model)
        if (!TextUtils.isEmpty(type)){
            Router.newIntent(context).to(MainActivity::class.java).launch()
        }
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * The three checks are independent: a Twitter or Facebook result is forwarded whenever the
     * last tapped button matches, whatever the request code, and the Google branch runs on request
     * code alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (loginType == "TWITTER"){
            twitterLogin?.onActivityResult(requestCode,resultCode,data)
        }
        if (loginType == "FACKBOOK"){
            facebookLogin?.onActivityResult(requestCode,resultCode,data)
        }
        if (requestCode == mGoogleLoginUtils.requestCode){
            // Any exception while reading the Google result is only printed; no toast is shown.
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                mGoogleLoginUtils.handleSignInResult(task)
            } catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * No photo is set on this path, unlike the Facebook and Twitter paths.
     */
    override fun googleLoginSuccess(account: GoogleSignInAccount) {
        val bean = LoginBean()
        bean.loginType = "GOOGLE"
        bean.userEmail = account.email
        bean.uniquelyId = account.id
        bean.userNick = account.displayName
        p.thirdLogin(bean)
    }

    override fun googleLoginFail() {
        ToastUtils.showMessage(context, getString(R.string.login_failed))
    }

    /**
     * Reached through FaceBookLoginUtils rather than loginCallback; the bean is tagged "FACKBOOK".
     */
    override fun onLoginSuccess(infoBean: ThirdLoginInfoBean) {
        val bean = LoginBean()
        bean.userEmail = infoBean.getEmail()
        bean.uniquelyId = infoBean.id
        bean.userNick = infoBean.name
        bean.userPhoto = infoBean.getPhoto()
        bean.loginType = "FACKBOOK"
        p.thirdLogin(bean)
    }

    override fun onLoginCancel(message: String) {
        ToastUtils.showMessage(context, getString(R.string.mine_cancel))
    }

    /**
     * Uses the same exit rule as the title back button: MainActivity is launched only when TYPE is
     * non-empty.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!TextUtils.isEmpty(type)){
            Router.newIntent(context).to(MainActivity::class.java).launch()
        }
        finish()
    }

    /**
     * IS_LOGOUT is reset to false whenever the screen is destroyed, whether or not a login
     * succeeded.
     */
    override fun onDestroy() {
        super.onDestroy()
        SharePreferceUtils.saveBoolean("IS_LOGOUT",false)
    }


}
