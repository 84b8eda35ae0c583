/*
 * Presenter for ChatInvestActivity that sends three signed JSON requests: it loads the recharge
 * options, creates a payment order and reports a Google Play purchase to the server. Each method
 * signs its bean, serializes it and posts it through Api.getDyService(). It then hands the outcome
 * to the view on the threads set by XApi.getScheduler(). Every subscription is bound to the view's
 * lifecycle and hides the progress dialog on both success and failure. Only a result code of 200
 * counts as success.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.PayResultModel
import com.zalbenex.chudictionaryandroid.model.VoiceListModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatInvestActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class ChatInvestAP : XPresent<ChatInvestActivity>() {

    /**
     * 充值列表
     */
    fun getRechargeBuyList(loginBean: BaseInfoBean) {
        // The sign is an MD5 of the bean's ReqBeanUtils.getObjectBean form. It must be set before
        // toJson so that it is carried in the request body.
        val md5str = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        loginBean.sign = md5str
        val req2 = Gson().toJson(loginBean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req2)
        // A 200 result passes its data to getRechargeBuyListSuccess. Any other code calls
        // getBeInvitedUsersFail, and a network error only hides the dialog.
        Api.getDyService().getRechargeBuyList(requestBody)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose<BaseModel<VoiceListModel>>(v.bindToLifecycle<BaseModel<VoiceListModel>>())
                .subscribe(object : ApiSubscriber<BaseModel<VoiceListModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<VoiceListModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.getRechargeBuyListSuccess(result.data)
                        } else {
                            v.getBeInvitedUsersFail()
                        }
                    }
                })
    }

    /**
     * 创建支付订单
     */
    fun createOrder(bean: OrderBuyBean) {
        val md5str = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = md5str
        val req2 = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req2)
        // Only a 200 result reaches the view, through createOrderSuccess with the PayResultModel.
        // Other codes and network errors only hide the dialog.
        Api.getDyService().createOrder(requestBody)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose<BaseModel<PayResultModel>>(v.bindToLifecycle<BaseModel<PayResultModel>>())
                .subscribe(object : ApiSubscriber<BaseModel<PayResultModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<PayResultModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.createOrderSuccess(result.data)
                        }
                    }
                })
    }

    /**
     * GooglePlay充值回调
     */
    fun googlePayCallback(bean: OrderBuyBean) {
        val md5str = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = md5str
        val req2 = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req2)
        // Here, unlike in the other two requests, a network error also calls
        // googlePayCallbackonFail. A non-200 code only hides the dialog, and a 200 code calls
        // googlePayCallbackSuccess without passing the data on.
        Api.getDyService().googlePayCallback(requestBody)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose<BaseModel<PayResultModel>>(v.bindToLifecycle<BaseModel<PayResultModel>>())
                .subscribe(object : ApiSubscriber<BaseModel<PayResultModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                        v.googlePayCallbackonFail()
                    }

                    override fun onNext(result: BaseModel<PayResultModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.googlePayCallbackSuccess()
                        }
                    }
                })
    }
}
