/*
 * Presenter for DownloadActivity that loads the available languages. It signs a BaseInfoBean,
 * posts it as JSON and hands the MLanguage list to the view. The stream is composed with the
 * activity's bindToLifecycle, so delivery is tied to that lifecycle rather than running unbounded.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.MLanguage
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.DownloadActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class DownloadAP : XPresent<DownloadActivity>() {
    fun getLanguage(bean: BaseInfoBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getLanguage(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .compose(v.bindToLifecycle())
            .subscribe(object : ApiSubscriber<BaseModel<MutableList<MLanguage>>>() {
                override fun onNext(response: BaseModel<MutableList<MLanguage>>) {
                    // The progress dialog is hidden first on every response and also on failure. A
                    // non-200 code or null data leaves the view with no callback other than the
                    // dialog closing.
                    v.hideProgressDialog()
                    if (response.code == 200) {
                        if (response.data != null) {
                            v.getLanguageSuccess(response.data!!)
                        }
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }

}
