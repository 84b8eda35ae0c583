/*
 * Performs the tourist login for the welcome screen. It signs the LoginBean with MD5 and sends it
 * as a JSON body to the touristLogin endpoint. On a 200 response with data, it stores the app
 * token in preferences and hands the app user to the User singleton. Nothing is reported back to
 * WelActivity, so the caller cannot tell when or whether the login finished.
 */
package com.zalbenex.chudictionaryandroid.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.WelActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class WelAP : XPresent<WelActivity>() {

    //获取登录的Token
    fun touristLogin(loginBean: LoginBean) {
        // The sign must be assigned before toJson so it is part of the sent body.
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        val json = Gson().toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService()
                .touristLogin(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    override fun onFail(error: NetError) {
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        // Responses with another code or null data are ignored, leaving any
                        // earlier USER_TOKEN in place.
                        if (result.code == 200 && result.data != null) {
                            SharePreferceUtils.setString("USER_TOKEN", result.data!!.appToken)
                            if (result.data != null) {
                                User.getInstance().loginSuccess(result.data!!.appUser)
                            }
                        }
                    }
                })
    }

    fun updateToken() {

    }

}
