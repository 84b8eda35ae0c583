/*
 * Presenter for SelectTimeActivity that fetches the list of voice durations that can be bought. It
 * signs the BaseInfoBean with an MD5 of its ReqBeanUtils.getObjectBean form and posts it as JSON
 * through Api.getDyService(). It then returns the outcome to the view while bound to the view's
 * lifecycle.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.VoiceListModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.chat.activity.SelectTimeActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class SelectTimeAP : XPresent<SelectTimeActivity>() {

    /**
     * 语音时长购买列表
     */
    fun getVoiceBuyList(loginBean: BaseInfoBean) {
        val md5str = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        // The sign must be set before Gson serializes the bean, or the request body would not
        // carry it.
        loginBean.sign = md5str
        val req2 = Gson().toJson(loginBean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req2)
        Api.getDyService().getVoiceBuyList(requestBody)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose<BaseModel<VoiceListModel>>(v.bindToLifecycle<BaseModel<VoiceListModel>>())
                .subscribe(object : ApiSubscriber<BaseModel<VoiceListModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    // The progress dialog is hidden on every outcome. Code 200 hands the
                    // VoiceListModel to getVoiceBuyListSuccess, other codes call
                    // getBeInvitedUsersFail, and a network error only hides the dialog.
                    override fun onNext(result: BaseModel<VoiceListModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.getVoiceBuyListSuccess(result.data)
                        } else {
                            v.getBeInvitedUsersFail()
                        }
                    }
                })
    }
}
