/*
 * Shows the splash screen. It cross-fades the signal text in and the icon out, and sends a tourist
 * login when IS_LOGIN is not set. After 3 seconds it opens MainActivity and closes itself. The
 * navigation is posted on mHandler, which onDestroy clears so a destroyed splash never launches
 * the next screen.
 */
package com.zalbenex.chudictionaryandroid.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView

import cn.droidlover.xdroidmvp.router.Router

import com.zalbenex.chudictionaryandroid.R
import com.zalbenex.chudictionaryandroid.present.WelAP
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.util.DeviceIDUtils
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils

class WelActivity : XActivity<WelAP>() {
    private val mHandler = Handler()

    override fun initData(savedInstanceState: Bundle?) {
        DeviceIDUtils.getUniquePsuedoID()
        startAnimation()
        // Calls the private no-argument overload below, not this override again.
        initData()
    }

    override fun newP(): WelAP {
        return WelAP()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wel
    }

    override fun onDestroy() {
        // Removes the pending 3 s navigation, for example when the user leaves during the splash.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initData() {
        // The voice pack defaults to 1 (female); a voice chosen in Settings is kept.
        SharePreferceUtils.saveInt("VOICEPACK", SharePreferceUtils.getInt("VOICEPACK", 1))
        if (SharePreferceUtils.getBoolean("IS_LOGIN", false)) {
            initHeader()
        } else {
            val bean = LoginBean()
            bean.userMark = SharePreferceUtils.getString("deviceID")
            bean.appType = "zidian"
            // initHeader runs right after the request is sent, so navigation does not wait for the
            // login response.
            p.touristLogin(bean)
            initHeader()
        }
    }

    private fun initHeader() {
        mHandler.postDelayed({
            Router.newIntent(context)
                    .to(MainActivity::class.java)
                    .launch()
            // finish() takes the splash off the back stack, so Back in MainActivity does not
            // return here.
            finish()
        }, 3000)
    }

    private fun startAnimation() {
        if (findViewById<TextView>(R.id.text_signal) != null) {
            val ofFloat = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.text_signal), "alpha", *floatArrayOf(0f, 1f))
            ofFloat.duration = 1800
            // With a 300 ms delay and an 1800 ms duration, both fades end at 2100 ms, before the
            // navigation at 3000 ms.
            ofFloat.startDelay = 300
            ofFloat.start()
        }
        if (findViewById<ImageView>(R.id.image_splash_icon) != null) {
            val ofFloat = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.image_splash_icon), "alpha", *floatArrayOf(1f, 0f))
            ofFloat.duration = 1800
            ofFloat.startDelay = 300
            ofFloat.start()
        }
    }
}
