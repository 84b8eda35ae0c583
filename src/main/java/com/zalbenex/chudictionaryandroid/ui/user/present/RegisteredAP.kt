/*
 * Backs the registration screen with three calls: registration, a captcha image and a parameter
 * fetch. Each method signs its bean, posts it as JSON through Api.getDyService() and reports to
 * RegisteredActivity only when the reply code is 200. Registered and captchaImage are typed
 * BaseModel<*>, leaving the payload untyped; they are bound to the view lifecycle and close the
 * progress dialog on every outcome. getParam reads a typed ParamInfoModel and never touches the
 * dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.user.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.RegisteredBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.user.RegisteredActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class RegisteredAP : XPresent<RegisteredActivity>() {
    fun Registered(registeredBean: RegisteredBean){
        registeredBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(registeredBean))
        var jsonString = Gson().toJson(registeredBean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().registered(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<*>>())
            .compose(v!!.bindToLifecycle<BaseModel<*>>())
            .subscribe(object : ApiSubscriber<BaseModel<*>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<*>) {
                    v.hideProgressDialog()
                    // Data is ignored, so a 200 code alone means registration succeeded, and any
                    // other code gives the view no callback.
                    if(result!!.code == 200){
                        v.registeredSuccess();
                    }

                }

            })
    }
    fun captchaImage(registeredBean: BaseInfoBean){
        registeredBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(registeredBean))
        var jsonString = Gson().toJson(registeredBean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().captchaImage(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<*>>())
            .compose(v!!.bindToLifecycle<BaseModel<*>>())
            .subscribe(object : ApiSubscriber<BaseModel<*>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<*>) {
                    v.hideProgressDialog()
                    if(result!!.code == 200){
                        // The whole reply, not just its data, goes to captchaImageSuccess, so the
                        // view reads the image out of the untyped payload itself.
                        v.captchaImageSuccess(result);
                    }

                }

            })
    }
    /**
     * Runs silently: no dialog and no lifecycle binding, and the view hears only about a 200 reply
     * with non-null data.
     */
    fun getParam(bean: BaseInfoBean){
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        var jsonString = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().getParam(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<ParamInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                override fun onNext(result: BaseModel<ParamInfoModel>) {
                    if(result!!.code == 200&&result!!.data != null) {
                        v.getParamSuccess(result!!.data);
                    }
                }

                // Failures are ignored, so getParamSuccess simply never fires.
                override fun onFail(error: NetError) {
                }
            })
    }
}
