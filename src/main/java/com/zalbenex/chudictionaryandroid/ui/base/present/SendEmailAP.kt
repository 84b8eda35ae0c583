/*
 * Sends the PDF email requests for SendEmailActivity. All four methods follow the same steps: sign
 * the bean, serialize it with Gson into a JSON request body, and post it to a different
 * Api.getDyService() endpoint. The chain applies the API transformer and a scheduler tied to the
 * view v. Both failure and a result hide the view's progress dialog. Only code 200 shows the
 * server's msg.
 */
package com.zalbenex.chudictionaryandroid.ui.base.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.DownLoadSelectBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.base.SendEmailActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class SendEmailAP : XPresent<SendEmailActivity>() {

    fun pdfDownload(bean: DownLoadSelectBean) {

        // The sign is set before toJson so the JSON body carries it. It is the MD5 of what
        // ReqBeanUtils.getObjectBean builds from the bean.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val gson = Gson()
        val req = gson.toJson(bean)
        // The body is sent as UTF-8 JSON.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req)

        // The transformer is applied first, then the scheduler tied to v, and only then does
        // subscribe start the request.
        Api.getDyService().pdfDownload(body).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler<BaseModel<DirectoryDetailModel>>(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    // A failure only closes the dialog; the user sees no message from here.
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        v.hideProgressDialog()
                        // Any other code closes the dialog without feedback.
                        if (result.code == 200) {
                            v.pdfDownloadSuccess(result.msg)
                        }
                    }
                })
    }

    /**
     * The same steps as pdfDownload, for a CharacterBean carrying pinyinCode and userEmail.
     */
    fun getPdfPinyinDownload(bean: CharacterBean) {

        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val gson = Gson()
        val req = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req)

        Api.getDyService().getPdfPinyinDownload(body).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler<BaseModel<DirectoryDetailModel>>(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.pdfDownloadSuccess(result.msg)
                        }
                    }
                })
    }


    /**
     * The same steps, with strokesCode set in the bean and the strokes endpoint.
     */
    fun getPdfStrokesDownload(bean: CharacterBean) {

        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val gson = Gson()
        val req = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req)

        Api.getDyService().getPdfStrokesDownload(body).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler<BaseModel<DirectoryDetailModel>>(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.pdfDownloadSuccess(result.msg)
                        }
                    }
                })
    }


    /**
     * The same steps, with structureCode set in the bean and the structure endpoint.
     */
    fun pdfStructureDownload(bean: CharacterBean) {

        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val gson = Gson()
        val req = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req)

        Api.getDyService().pdfStructureDownload(body).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler<BaseModel<DirectoryDetailModel>>(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.pdfDownloadSuccess(result.msg)
                        }
                    }
                })
    }
}
