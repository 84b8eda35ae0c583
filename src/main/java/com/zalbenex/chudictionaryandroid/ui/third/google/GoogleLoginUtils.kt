/*
 * Wraps Google Sign-In for one activity. Construction builds a client that asks for the default
 * sign-in plus email, and signIn launches Google's sign-in screen for a result under requestCode.
 * The returned task is then handed to handleSignInResult, which reports to the current listener.
 * signOut and revokeAccess act on the same client, and swapping the listener affects only later
 * results.
 */
package com.zalbenex.chudictionaryandroid.ui.third.google

import android.app.Activity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

open class GoogleLoginUtils(private val activity: Activity, private var mGoogleLoginListener: GoogleLoginListener) {

    /**
     * Always 1001, the same value as Constant.mGoogleRequestCode; a result arriving under this
     * request code is the one whose task belongs in handleSignInResult.
     */
    val requestCode by lazy { 1001 }//google 返回值
    private var mGoogleSignInClient: GoogleSignInClient? = null

    interface GoogleLoginListener{
        // 登录成功
        fun googleLoginSuccess( account:GoogleSignInAccount)
        // 登录失败
        fun googleLoginFail()
    }

    init {
        // 生成登录需要的参数
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        // Assigned once here, so the !! in signOut and revokeAccess cannot fail after
        // construction.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
    }

    // 启动登录流程
    fun signIn() {
        val signInIntent = mGoogleSignInClient?.signInIntent
        activity.startActivityForResult(signInIntent, requestCode)
    }

    // 注销登录
    fun signOut() {
        // The completion listener is empty, so no caller learns when sign-out finishes or whether
        // it failed.
        mGoogleSignInClient!!.signOut().addOnCompleteListener {  }
    }

    // 解除授权
    fun revokeAccess() {
        mGoogleSignInClient!!.revokeAccess().addOnCompleteListener {  }
    }

    // 登录回调
    fun handleSignInResult(mGoogleSignAccount: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the task failed, so such failures reach
            // googleLoginFail through the catch block; a successful task with a null account is
            // reported as a failure too.
            val account = mGoogleSignAccount.getResult(ApiException::class.java)
            if (mGoogleSignAccount.isSuccessful) {
                // Signed in successfully, show authenticated UI
                if (account != null) {
                    mGoogleLoginListener.googleLoginSuccess(account)
                }else{
                    mGoogleLoginListener.googleLoginFail()
                }
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            e.printStackTrace()
            mGoogleLoginListener.googleLoginFail()
        }

    }

    open fun setGoogleSignListener(googleSignListener: GoogleLoginListener){
        mGoogleLoginListener = googleSignListener
    }
}
