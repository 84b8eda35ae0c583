/*
 * Presenter for LearnGameActivity that sends three signed game-level requests, one per method, and
 * routes each reply back to the activity through v, the view XPresent holds. Each method follows
 * the same path: sign the request bean, serialize it to JSON, post it through the service from
 * Api.getDyService(), then handle the result in a subscriber. Only a reply with code 200 reaches
 * the activity's success callback with its GameLevelsModel. Failures and other codes only close
 * the progress dialog.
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
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnGameActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnGameAP : XPresent<LearnGameActivity>() {

    //查看更多
    fun getMoreGameLevels(bean: GameReqBean) {
        // ReqBeanUtils flattens the bean's fields into one string, which is hashed with MD5. The
        // hash is stored in sign before serializing, so the JSON body carries it alongside the
        // fields it was computed from.
        val strSign = ReqBeanUtils.getObjectBean(bean)
        val tempSign = AppUtil.md5(strSign)
        bean.sign = tempSign
        val postInfo = Gson().toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo)
        Api.getDyService().getMoreGameLevels(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                    // A NetError only hides the dialog. The activity gets no error callback, so
                    // its screen keeps what it showed before.
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        // Code 200 is the only success. For example, a reply with code 500 still
                        // hides the dialog but never calls getMoreGameLevelsSuccess.
                        if (result.code == 200) {
                            v.getMoreGameLevelsSuccess(result.data)
                        }
                    }
                })
    }
    //获取游戏关卡
    fun getCharacterGameLevels(bean: GameReqBean) {
        // Same signing and posting steps as getMoreGameLevels, aimed at getCharacterGameLevels,
        // with success reported to getCharacterGameLevelsSuccess.
        val strSign = ReqBeanUtils.getObjectBean(bean)
        val tempSign = AppUtil.md5(strSign)
        bean.sign = tempSign
        val postInfo = Gson().toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo)
        Api.getDyService().getCharacterGameLevels(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.getCharacterGameLevelsSuccess(result.data)
                        }
                    }
                })
    }
    //获取结构游戏关卡
    fun structureGameLevels(bean: GameReqBean) {
        val strSign = ReqBeanUtils.getObjectBean(bean)
        val tempSign = AppUtil.md5(strSign)
        bean.sign = tempSign
        val postInfo = Gson().toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo)
        Api.getDyService().structureGameLevels(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        // As in the other two requests, a non-200 code ends silently after the
                        // dialog is hidden.
                        if (result.code == 200) {
                            v.structureGameLevelsSuccess(result.data)
                        }
                    }
                })
    }
}
