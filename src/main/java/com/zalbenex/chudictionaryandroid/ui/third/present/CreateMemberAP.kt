/*
 * Presenter for CreateMemberActivity that makes four signed JSON POSTs: the membership purchase
 * list, order creation, the Google payment callback and a user-info refresh. Each method first
 * stores an MD5 of ReqBeanUtils.getObjectBean(bean) in bean.sign. It then serializes the whole
 * bean, sign included, with Gson and sends it through Api.getDyService(). Responses reach the view
 * only when code is 200; other codes and network failures at most hide the progress dialog.
 * getUserInfo also stores the returned appUser in the User singleton before telling the view it
 * logged in.
 */
package com.zalbenex.chudictionaryandroid.ui.third.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.log.XLog
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.MemberUpgradeModel
import com.zalbenex.chudictionaryandroid.model.PayResultModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.DirectorInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class CreateMemberAP:XPresent<CreateMemberActivity>(){
    fun getMemberBuyList(bean: DirectorInfoBean){
        // The sign has to be assigned before Gson serializes the bean, otherwise the JSON body
        // would not carry it; the same order is kept in every method below.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(bean).toString()
        )
        Api.getDyService().getMemberBuyList(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<MemberUpgradeModel>>(){
                    override fun onFail(error: NetError) {
                    }

                    override fun onNext(result: BaseModel<MemberUpgradeModel>) {
                        // Only code 200 is forwarded; any other code, and any failure reaching the
                        // empty onFail, leaves the view unchanged.
                        if (result.code==200){
                            v.getMemberBuyListSuccess(result.data)
                        }
                    }

                })
    }


    fun createOrder(bean: OrderBuyBean){
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val body: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(bean).toString()
        )
        Api.getDyService().createOrder(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<PayResultModel>>(){
                    override fun onFail(error: NetError) {
                        // The dialog is hidden here as well as in onNext, so neither a failure nor
                        // a reply with any code leaves it showing.
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<PayResultModel>) {
                        v.hideProgressDialog()
                        if (result.code==200){
                            v.createOrderSuccess(result.data)
                        }
                    }

                })
    }

    fun googlePayCallback(bean: OrderBuyBean){
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val body: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(bean).toString()
        )
        Api.getDyService().googlePayCallback(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<PayResultModel>>(){
                    override fun onFail(error: NetError) {
                        XLog.e("---------------谷歌支付返回onFail")
                        // On network failure the view gets a dedicated failure callback, not just
                        // a hidden dialog.
                        v.googlePayCallbackonFail()
                    }

                    override fun onNext(result: BaseModel<PayResultModel>) {
                        XLog.e("---------------谷歌支付成功${result}")
                        // A reply with any code other than 200 only hides the progress dialog,
                        // without calling either payment callback on the view.
                        if (result.code==200){
                            v.googlePayCallbackSuccess()
                        }else{
                            v.hideProgressDialog()
                        }
                    }

                })
    }

    fun getUserInfo(bean: BaseInfoBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val body: RequestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(bean).toString()
        )
        Api.getDyService().getUserInfo(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>(){
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        v.hideProgressDialog()
                        // Both checks are needed because data is dereferenced on the next line;
                        // the User singleton is updated before loginSuccess so the view already
                        // sees the new user.
                        if (result.code==200&&result.data!=null){
                            User.getInstance().loginSuccess(result.data.appUser)
                            v.loginSuccess()
                        }
                    }

                })
    }
}
