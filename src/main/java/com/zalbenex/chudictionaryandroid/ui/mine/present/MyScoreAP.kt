/*
 * Sends three signed JSON requests for the score screen and reports each outcome to
 * MyScoreActivity, the view held in v. Each method follows the same path. It sets the bean's sign
 * field from an MD5 of the bean's contents, serializes the bean with Gson into a JSON request
 * body, and calls the matching service method. It then applies the API, scheduler and lifecycle
 * transformers and subscribes. Every callback hides the progress dialog first, and only a response
 * code of 200 counts as success.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.log.XLog
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.PayResultModel
import com.zalbenex.chudictionaryandroid.model.ScoreModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyScoreActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class MyScoreAP : XPresent<MyScoreActivity>() {

    /**
     * Requests the score purchase list: a 200 response hands the data to the view, any other code
     * goes to getBeInvitedUsersFail, and a network failure only hides the dialog.
     */
    fun getScoreBuyList(loginBean: CharactersReqBean) {
        // The sign is assigned before toJson so that it is part of the serialized body; signing
        // after serialization would send the bean without it.
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        val gson = Gson()
        val jsonStr = gson.toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        Api.getDyService().getScoreBuyList(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<ScoreModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<ScoreModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            // The cast to a non-null ScoreModel throws if a 200 response carries
                            // null data.
                            v.getScoreBuyListSuccess(result.data as ScoreModel)
                        } else {
                            v.getBeInvitedUsersFail()
                        }
                    }

                })
    }

    /**
     * Creates a purchase order and passes the returned PayResultModel to createOrderSuccess; a
     * non-200 code or a network failure only hides the dialog, and the view gets no other call.
     */
    fun createOrder(bean: OrderBuyBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        Api.getDyService().createOrder(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<PayResultModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<PayResultModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.createOrderSuccess(result.data as PayResultModel)
                        }
                    }

                })
    }

    /**
     * Reports a Google Play payment result to the server: code 200 calls googlePayCallbackSuccess,
     * a network failure calls googlePayCallbackonFail, and a non-200 reply calls neither view
     * method.
     */
    fun googlePayCallback(bean: OrderBuyBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        Api.getDyService().googlePayCallback(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<PayResultModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                        XLog.e("---------------谷歌支付返回onFail")
                        v!!.googlePayCallbackonFail()
                    }

                    override fun onNext(result: BaseModel<PayResultModel>) {
                        v.hideProgressDialog()
                        XLog.e("---------------谷歌支付成功" + result)
                        if (result.code == 200) {
                            v!!.googlePayCallbackSuccess()
                        }
                    }

                })
    }
}
