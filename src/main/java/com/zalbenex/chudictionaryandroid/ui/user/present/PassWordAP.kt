/*
 * Drives the password screen: requesting a mail code and then submitting a new password. Both
 * methods copy USER_TOKEN from SharePreferceUtils into the bean, then sign it, serialize it with
 * Gson and post it as JSON. Only a reply code of 200 triggers the PassWordActivity callbacks
 * getMailCodeSuccess and submitUserPwdSuccess, and errors only close the progress dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.user.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.EditPwdBean
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.user.PassWordActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class PassWordAP : XPresent<PassWordActivity>() {
    fun getMailCode(loginBean: LoginBean){

        // The token is set before signing so the bean passed to getObjectBean already carries it;
        // setting it later would leave it out of the sign.
        loginBean.appToken = SharePreferceUtils.getString("USER_TOKEN");
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean));
        var jsonString = Gson().toJson(loginBean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().getMailCode(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>())
            .compose(v!!.bindToLifecycle<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    // Data is not checked here, so a 200 reply with null data still counts as
                    // success.
                    if(result!!.code == 200){
                        v.getMailCodeSuccess()
                    }

                }

            })

    }

    fun submitUserPwd(bean: EditPwdBean){
        // Same order as getMailCode: token first, then the sign, then serialization.
        bean.appToken = SharePreferceUtils.getString("USER_TOKEN");
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean));
        var jsonString = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().submitUserPwd(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>(v))
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    // The server message is shown for every reply, including non-200 ones, which
                    // is the only feedback the user gets when a submission is refused.
                    ToastUtils.showMessage(v,result.msg)
                    if(result!!.code == 200){
                        v.submitUserPwdSuccess();
                    }
                }

            })
    }
}
