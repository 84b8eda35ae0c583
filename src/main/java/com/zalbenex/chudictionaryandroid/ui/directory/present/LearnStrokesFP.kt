/*
 * Groups the requests that LearnStrokesFragment makes: recording a learn action, fetching a share
 * URL, collecting a character, checking free scope and requesting a PDF download. Each method sets
 * bean.sign from the MD5 of ReqBeanUtils.getObjectBean, serializes the bean with Gson, wraps it as
 * a JSON RequestBody, calls the matching Api.getDyService() endpoint and reports to the view from
 * onNext or onFail. The methods share no state beyond the view v. They differ in which
 * getScheduler overload they use, whether they hide the progress dialog, and whether they filter
 * on code 200.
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
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.fragment.LearnStrokesFragment
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnStrokesFP : XPresent<LearnStrokesFragment>() {
    fun getUserLearn(bean: CharactersReqBean) {
        // bean.sign is assigned before serialization so that the JSON includes it. The same order
        // holds in every method below.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))

        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)

        Api.getDyService().getUserLearn(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                // Failures are dropped here: the dialog is not touched and the view gets no
                // callback.
                override fun onFail(error: NetError) {
                }

                override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                    // The raw result code is passed on for every response, so the view decides how
                    // to treat 200 versus other codes. result.data is never read.
                    v.getUserLearnSuccess(result.code)
                }
            })
    }

    /**
     * result.data goes to the view only for code 200; other codes only hide the dialog.
     */
    fun getShareUrl(bean: CharacterBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        Api.getDyService().getShareUrl(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                    v.hideProgressDialog()
                    if (result.code == 200) {
                        v.getShareUrlSuccess(result.data)
                    }
                }
            })
    }

    fun getUserCollect(bean: CharactersReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)

        Api.getDyService().getUserCollect(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()

                }

                override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                    v.hideProgressDialog()
                    if (result.code == 200) {
                        // Only code 200 triggers this callback, and it carries no data. For
                        // example, code 401 hides the dialog and ends there.
                        v.getUserCollectSuccess()
                    }
                }

            })
    }

    fun getFreeScope(bean: CharactersReqBean) {

        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)

        Api.getDyService().getFreeScope(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                    v.hideProgressDialog()
                    // As in getUserLearn, the code goes through unfiltered, but here the dialog is
                    // hidden first.
                    v.getFreeScopeSuccess(result.code)

                }
            })
    }

    fun pdfDownload(bean: CharacterBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        Api.getDyService().pdfDownload(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            // On 200 the view receives the response's msg field, not data. Any
                            // other code only hides the dialog.
                            v.pdfDownloadSuccess(result.msg)
                        }
                    }
                })
    }
}
