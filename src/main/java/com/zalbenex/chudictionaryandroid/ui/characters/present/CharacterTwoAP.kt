/*
 * Handles CharactersTwoActivity's requests: a plain strokes list and a component search by
 * strokes. Both sign the request bean, send it as a UTF-8 JSON body and hide the progress dialog
 * on any reply or failure. The strokes list reports only 200 replies. In the component search,
 * each reply or failure leads to either its success or its fail callback, so the view can reset
 * its state on every outcome.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.CharactersListModel
import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersTwoActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class CharacterTwoAP : XPresent<CharactersTwoActivity>() {


    fun getStrokesList(bean: SearchReqBean) {

        // Signed before toJson so that the sign is part of the JSON sent.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        Api.getDyService().getStrokesList(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :
                ApiSubscriber<BaseModel<List<CharactersModel>>>() {
                override fun onNext(result: BaseModel<List<CharactersModel>>) {
                    v.hideProgressDialog()
                    // Other codes are dropped without a callback to the view.
                    if (result.code == 200) {
                        v.getStrokesListSuccess(result.data)
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }

    /**
     * Same request shape as getStrokesList, but it takes a CharactersReqBean and expects a
     * CharactersListModel.
     */
    fun getStrokesSearchComponent(bean: CharactersReqBean) {


        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        Api.getDyService().getStrokesSearchComponent(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :
                ApiSubscriber<BaseModel<CharactersListModel>>() {
                override fun onNext(result: BaseModel<CharactersListModel>) {
                    v.hideProgressDialog()
                    if (result.code == 200) {
                        v.getStrokesSearchComponentSuccess(result.data)
                    } else {
                        v.getStrokesSearchComponentFail()
                    }

                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                    v.getStrokesSearchComponentFail()
                }
            })

    }
}
