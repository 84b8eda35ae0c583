/*
 * Wraps the Facebook SDK login for one activity. The init block creates a new CallbackManager and
 * registers one callback on it, and login either reuses a current, unexpired access token or
 * starts a login asking for public_profile and email. Once a token exists, getLoginInfo sends an
 * asynchronous Graph "me" request, copies profile fields into a single reused ThirdLoginInfoBean
 * and hands it to the listener. Cancel and error paths set an activity result code and pass a
 * localized message. The listener is nullable, so events arriving before setFaceBookLoginListener
 * are dropped.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils

import android.app.Activity
import android.os.Bundle

import cn.droidlover.xdroidmvp.log.XLog

import com.zalbenex.chudictionaryandroid.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

open class FaceBookLoginUtils(var activity: Activity, private var callbackManager: CallbackManager) {
    private var mFaceBookLoginListener: FaceBookLoginListener? = null

    /**
     * These three equal Constant.mFaceBookSuccessCode, mFaceBookCancelCode and mFaceBookFailedCode
     * and are passed to activity.setResult for the matching outcome.
     */
    private val requestSuccessCode by lazy { 1002 }//facebook 返回值
    private val requestCancelCode by lazy { 1003 }//facebook 返回值
    private val requestFailedCode by lazy { 1004 }//facebook 返回值

    /**
     * Created once and refilled on every successful profile fetch, so a listener keeping the
     * reference sees later logins overwrite it.
     */
    private val infoBean by lazy { ThirdLoginInfoBean() }

    //----------------------------------- FaceBook ---------------------------------
    private var loginManager: LoginManager = LoginManager.getInstance()
    private val permissions = listOf<String>("email", "id", "name", "user_photos", "user_birthday", "picture", "user_friends")
    /**
     *  Facebook登陆时，权限控制列表
     *  public_profile ： 是开发者在登录Facebook时能够获取的基本信息，如姓名，头像，性别等
     *  user_friends ： 是链接到用户的朋友列表
     *  email ： 是用户提供的主电子邮件地址
     *  user_birthday ： 是一种访问权限，能对用户的生日信息拥有查看权
     */
    init {
        // The manager passed to the constructor is replaced here; getCallbackManager returns this
        // one, and the activity's onActivityResult calls must be forwarded to it for these
        // callbacks to fire.
        callbackManager = CallbackManager.Factory.create();
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                activity.setResult(requestSuccessCode)
                // Without an access token the listener is never told about this success.
                if (result.accessToken!=null){
                    getLoginInfo()
                }

            }

            override fun onCancel() {
                activity.setResult(requestCancelCode)
                mFaceBookLoginListener?.onLoginCancel(activity.getString(R.string.login_cancel))
            }

            override fun onError(error: FacebookException) {
                activity.setResult(requestFailedCode)
                mFaceBookLoginListener?.onLoginFailed(activity.getString(R.string.login_failed))
            }
        })
    }

    interface FaceBookLoginListener{
        fun onLoginSuccess(infoBean: ThirdLoginInfoBean)
        fun onLoginCancel(message:String)
        fun onLoginFailed(message:String)
    }

    /**
     *  登录
     */
    fun login() {
        val isLogin: Boolean = isLogin()

        // A still-valid token skips the login dialog and goes straight to fetching the profile.
        if (isLogin) {
            getLoginInfo()
        } else {
            // 未登录,执行实际的登录动作
            // (Activity activity, Collection<String> permissions)
            loginManager.logInWithReadPermissions(activity, listOf("public_profile", "email"))
        }
    }


    /**
     *  注销
     */
    fun loginOut() {
        loginManager.logOut()
    }

    /**
     *  判断是否已经登录
     *  @return true 已经登录 false 未登录
     */
    fun isLogin(): Boolean {
        // 自己判断
        val token: AccessToken? = AccessToken.getCurrentAccessToken()
        // A missing token and an expired one both count as logged out.
        return !(token == null || token.isExpired())
    }

    /**
     *  获取登录用户信息
     */
    private fun getLoginInfo(){
        val request: GraphRequest = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { jsonObject, response ->
            if (null != jsonObject) {
                XLog.e("-获取授权信息-infoBean-->>${jsonObject}")
                // optString returns an empty string for a missing key, so absent fields become ""
                // rather than null.
                val id: String = jsonObject.optString("id")
                val name: String = jsonObject.optString("name")
                val gender: String = jsonObject.optString("gender")
                val email: String = jsonObject.optString("email")
                val photo:String = jsonObject.optJSONObject("picture").optJSONObject("data").optString("url").toString()
                val locale: String = jsonObject.optString("locale")
                infoBean.id = id
                infoBean.name = name
                infoBean.email = email
                infoBean.gender = gender
                infoBean.photo = photo
                infoBean.locale = locale
                XLog.e("-获取授权信息-infoBean-->>${infoBean.photo}")
                mFaceBookLoginListener?.onLoginSuccess(infoBean)
            } else {
                mFaceBookLoginListener?.onLoginFailed(activity.getString(R.string.login_failed))
            }
        }
        val param = Bundle()
        // Of these requested fields, the callback above reads only id, name, gender, email,
        // picture and locale.
        param.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name")
        request.setParameters(param)
        request.executeAsync()
    }

    /**
     * 设置登录监听
     */
    open fun setFaceBookLoginListener(faceBookLoginListener: FaceBookLoginListener){
        mFaceBookLoginListener = faceBookLoginListener
    }

    /**
     *  获取回调管理器
     *
     * @return 登录回调管理器
     */
    open fun getCallbackManager(): CallbackManager? {
        return callbackManager
    }

}
