/*
 * Presenter for LearnGameDetailActivity with two signed requests, getMoreGameLevelDetail and
 * doGameCheck, that follow the same path. Each MD5-signs the bean, posts it as UTF-8 JSON, then
 * handles the GameLevelsModel reply on v, the activity XPresent holds. Every reply path hides the
 * progress dialog before anything else.
 */
package com.zalbenex.chudictionaryandroid.ui.game.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.GameLevelsModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.GameReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnGameDetailActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnGameDetailAP : XPresent<LearnGameDetailActivity>() {

    //查看更多关卡详情
    fun getMoreGameLevelDetail(bean: GameReqBean) {
        // ReqBeanUtils turns the bean's fields into the string that is hashed. The hash is stored
        // in sign before toJson runs, so the posted body carries it.
        val strSign = ReqBeanUtils.getObjectBean(bean)
        val tempSign = AppUtil.md5(strSign)
        bean.sign = tempSign
        val postInfo = Gson().toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo)
        Api.getDyService().getMoreGameLevelDetail(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                        // Both a NetError and a non-200 code call getCharacterGameLevelDetailFail,
                        // so every details request that does not succeed reaches the same fail
                        // callback.
                        v.getCharacterGameLevelDetailFail()
                    }

                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.getMoreGameLevelDetailSuccess(result.data)
                        }else{
                            v.getCharacterGameLevelDetailFail()
                        }
                    }
                })
    }
    //关卡验证
    fun doGameCheck(bean: GameReqBean) {
        val strSign = ReqBeanUtils.getObjectBean(bean)
        val tempSign = AppUtil.md5(strSign)
        bean.sign = tempSign
        val postInfo = Gson().toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo)
        Api.getDyService().doGameCheck(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                    override fun onFail(error: NetError) {
                        // Unlike the details request, a failed check has no fail callback. The
                        // dialog closes and nothing else reaches the activity.
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        // For example, code 200 forwards result.data to doGameCheckSuccess, while
                        // any other code, such as 401, stops after the dialog is hidden.
                        if (result.code == 200) {
                            v.doGameCheckSuccess(result.data)
                        }
                    }
                })
    }


}
