/*
 * Presenter for DownloadPreviewActivity with two requests prepared the same way: sign the
 * DownLoadSelectBean, serialise it with Gson and post it as JSON. getPdfCharacterPreview returns a
 * DownLoadPdfModel and is bound to the activity lifecycle. pdfDownload passes the view to
 * getScheduler instead and forwards only the response message. Both hide the progress dialog on
 * every response and on failure, so any dialog shown before the call closes whatever the outcome.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.model.DownLoadPdfModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.DownLoadSelectBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.DownloadPreviewActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class DownloadPreviewAP : XPresent<DownloadPreviewActivity>() {
    fun getPdfCharacterPreview(bean: DownLoadSelectBean) {
        // The MD5 of ReqBeanUtils.getObjectBean(bean) is stored in sign before serialisation, so
        // the posted JSON includes the signature.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getPdfCharacterPreview(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .compose(v.bindToLifecycle())
            .subscribe(object : ApiSubscriber<BaseModel<DownLoadPdfModel>>() {
                override fun onNext(response: BaseModel<DownLoadPdfModel>) {
                    v.hideProgressDialog()
                    // Only code 200 with non-null data reaches getPdfCharacterPreviewSuccess. Any
                    // other reply is dropped silently once the dialog has closed.
                    if (response.code == 200) {
                        if (response.data != null) {
                            v.getPdfCharacterPreviewSuccess(response.data!!)
                        }
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }

    /**
     * Takes the same DownLoadSelectBean as the preview request, so one selection object can drive
     * both calls.
     */
    fun pdfDownload(bean: DownLoadSelectBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .pdfDownload(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onNext(response: BaseModel<DirectoryDetailModel>) {
                    v.hideProgressDialog()
                    // Only the msg string is forwarded; the typed DirectoryDetailModel body is
                    // never read. A non-200 code produces no callback.
                    if (response.code == 200) {
                          v.pdfDownloadSuccess(response.msg)
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }

}
