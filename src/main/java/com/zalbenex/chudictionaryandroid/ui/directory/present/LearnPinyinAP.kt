/*
 * Presenter for LearnPinyinActivity that issues five independent requests: pinyin directory
 * detail, characters for a pinyin, recording a learn action, fetching a share link and recording a
 * collect action. Each method stamps sign with the MD5 of ReqBeanUtils.getObjectBean(bean),
 * serialises the bean with Gson into a JSON body and subscribes on the API service. Replies are
 * routed back to the activity. Most paths first hide the progress dialog, and code 200 is what
 * counts as success.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.ChineseCharacterModel
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnPinyinAP : XPresent<LearnPinyinActivity>() {
    fun getPinYinDirectoryDetailById(bean: CharacterBean) {
        // sign is filled in before serialisation so the JSON body includes it; every later method
        // repeats this same preparation.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getPinYinDirectoryDetailById(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<PinYinDirectoryModel>>() {
                override fun onNext(response: BaseModel<PinYinDirectoryModel>) {
                    v.hideProgressDialog()
                    if (response.code == 200) {
                        // data is passed on as it is, without a null check. Any non-200 code gives
                        // no callback beyond hiding the dialog.
                        v.getPinYinDirectoryDetailSuccess(response.data)
                    }

                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }

    fun getChineseCharacterByPinYin(bean: CharacterBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getChineseCharacterByPinYin(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<ChineseCharacterModel>>() {
                override fun onNext(response: BaseModel<ChineseCharacterModel>) {
                    v.hideProgressDialog()
                    // This is the only method here with a failure callback. Code 500 and network
                    // errors call getChineseCharacterByPinYinFail, while other non-200 codes only
                    // hide the dialog.
                    if (response.code == 200) {
                        v.getChineseCharacterByPinYinSuccess(response.data)
                    } else if (response.code == 500) {
                        v.getChineseCharacterByPinYinFail()
                    }

                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                    v.getChineseCharacterByPinYinFail()
                }
            })
    }
     /**
      * Records a learn action without touching the dialog and without passing the view to
      * getScheduler. The raw response code, whatever its value, goes to getUserLearnSuccess, so
      * the view must interpret it.
      */
     fun getUserLearn(bean: CharactersReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getUserLearn(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onNext(response: BaseModel<DirectoryDetailModel>) {
                    v.getUserLearnSuccess(response.code)
                }
                // Errors are ignored entirely, so a failed learn record leaves no trace in the UI.
                override fun onFail(error: NetError) {
                }
            })
    }

    /**
     * Runs on the plain scheduler with no view argument, unlike the pinyin lookups. It reuses
     * DirectoryDetailModel as the reply type for the share link.
     */
    fun getSharePinyinURL(bean: CharacterBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getSharePinyinURL(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                // data is forwarded only for code 200; other codes only hide the dialog.
                override fun onNext(response: BaseModel<DirectoryDetailModel>) {
                    v.hideProgressDialog()
                    if (response.code == 200) {
                        v.getShareUrlSuccess(response.data)
                    }
                }
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }
    /**
     * Records a collect action for a CharactersReqBean. Success carries no data, only a signal on
     * code 200, and any other outcome just closes the dialog.
     */
    fun getUserCollect(bean: CharactersReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getUserCollect(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onNext(response: BaseModel<DirectoryDetailModel>) {
                    v.hideProgressDialog()
                    if (response.code == 200) {
                        v.getUserCollectSuccess()
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }



}
