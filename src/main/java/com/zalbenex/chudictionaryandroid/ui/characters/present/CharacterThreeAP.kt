/*
 * Drives CharactersThreeActivity's three network calls, each built the same way: sign the
 * CharactersReqBean, serialise it with Gson into a UTF-8 JSON body, call the service and report
 * back to the view. The single-component and many-component lookups forward a CharactersTwoModel
 * only on code 200. getFreeScope instead hands the raw result code to the view, whatever it is.
 * Only the single-component and free-scope paths hide the progress dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.CharactersTwoModel
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersThreeActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class CharacterThreeAP : XPresent<CharactersThreeActivity>() {


    fun getSingleComponentCharacter(bean: CharactersReqBean) {

        // The sign must be set before toJson, since the serialised body is built from the bean,
        // including this field.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        // Uses the scheduler with no argument, unlike getFreeScope, which passes the view.
        Api.getDyService().getSingleComponentCharacter(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object :
                ApiSubscriber<BaseModel<CharactersTwoModel>>() {
                override fun onNext(result: BaseModel<CharactersTwoModel>) {
                    v.hideProgressDialog()
                    if (result.code == 200) {
                        v.getSingleComponentCharacterSuccess(result.data)
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }


    /**
     * Neither the reply nor a failure touches the progress dialog here, and a failure or a non-200
     * code leaves the view uncalled, so the view gets no signal that the call ended.
     */
    fun getManyComponentCharacter(bean: CharactersReqBean) {

        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        Api.getDyService().getManyComponentCharacter(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object :
                ApiSubscriber<BaseModel<CharactersTwoModel>>() {
                override fun onNext(result: BaseModel<CharactersTwoModel>) {
                    if (result.code == 200) {
                        v.getManyComponentCharacterSuccess(result.data)
                    }
                }

                override fun onFail(error: NetError) {
                }
            })
    }

    fun getFreeScope(bean: CharactersReqBean) {

        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        Api.getDyService().getFreeScope(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :
                ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                    v.hideProgressDialog()
                    // Passes the code even when it is not 200, leaving the view to decide what
                    // each code means; the DirectoryDetailModel payload is not read.
                    v.getFreeScopeSuccess(result.code)
                }

                override fun onFail(error: NetError) {

                    v.hideProgressDialog()
                }
            })
    }
}
