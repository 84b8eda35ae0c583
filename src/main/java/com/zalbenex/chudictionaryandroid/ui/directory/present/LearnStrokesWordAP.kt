/*
 * Loads stroke-corner details as a list of StrokesCornerDetailsInfo for LearnStrokesWordActivity.
 * Two methods post a signed JSON CharacterBean to two different endpoints but handle the response
 * the same way. Both deliver result.data to the same view callback,
 * getStrokesCornerDetailsSuccess, so the view cannot tell which request produced a list. The
 * progress dialog is hidden here only on failure and on codes other than 200.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.StrokesCornerDetailsInfo
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesWordActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnStrokesWordAP : XPresent<LearnStrokesWordActivity>() {
    fun getStrokesCornerDetails(bean: CharacterBean) {
        // Sign first, then serialize, so the body carries the computed sign.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        Api.getDyService().getStrokesCornerDetails(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<List<StrokesCornerDetailsInfo>>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<List<StrokesCornerDetailsInfo>>) {
                    // On 200 the list is passed as is, without checking data for null or
                    // emptiness, and the dialog is not hidden here. A 200 with an empty list still
                    // reaches the view.
                    if (result.code == 200) {
                        v.getStrokesCornerDetailsSuccess(result.data)
                    } else {
                        v.hideProgressDialog()
                    }
                }
            })
    }

    fun getStrokesMoreCharacteRDetails(bean: CharacterBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        // This differs from getStrokesCornerDetails only in the endpoint called. The response type
        // and both handlers are identical, so a change to one handler generally needs mirroring in
        // the other.
        Api.getDyService().getStrokesMoreCharacteRDetails(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<List<StrokesCornerDetailsInfo>>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<List<StrokesCornerDetailsInfo>>) {
                    if (result.code == 200) {
                        v.getStrokesCornerDetailsSuccess(result.data)
                    } else {
                        v.hideProgressDialog()
                    }
                }
            })
    }

}
