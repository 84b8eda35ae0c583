/*
 * Fetches stroke details for a character and hands the DirectoryDetailModel to
 * LearnStrokesActivity. The request is signed and posted as JSON in the same way as the other
 * presenters in this package. Unlike those that pass v to getScheduler, this one uses the
 * no-argument overload and checks v for null before every view call.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStrokesActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnStrokesAP : XPresent<LearnStrokesActivity>() {
    fun getStrokesDetails(bean: CharacterBean) {
        // Signing must happen before toJson so that the serialized body contains the fresh sign
        // field.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        // The endpoint receives the prepared body; the two compose calls apply the library's API
        // transformer and scheduler before subscribe starts the request.
        Api.getDyService().getStrokesDetails(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onFail(error: NetError) {
                    // On failure the NetError is discarded and, if a view is attached, only the
                    // progress dialog is hidden.
                    if (v != null) {

                        v.hideProgressDialog()
                    }
                }

                // The dialog is hidden here only when the code is not 200 or data is null. The view
                // is called only when the code is 200 and data is non-null.
                override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                    if (result.code == 200 && result.data != null) {
                        if (v != null)
                            v.getCharacterDetailsSuccess(result.data)
                    } else if (v != null) {
                        v.hideProgressDialog()
                    }

                }

            })
    }
}
