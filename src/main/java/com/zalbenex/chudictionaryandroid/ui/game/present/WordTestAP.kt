/*
 * Sends the word-game requests for the word test screen and passes the results back to its view.
 * Both methods follow the same steps. First they set the bean's MD5 sign, then they serialize the
 * bean to a JSON request body. Next they post it through Api.getDyService(), applying XApi's API
 * transformer and then the scheduler tied to the view. Every response hides the view's progress
 * dialog. Only a body code of 200 passes data.data on to the view.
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
import com.zalbenex.chudictionaryandroid.ui.game.activity.WordGameTestActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class WordTestAP : XPresent<WordGameTestActivity>() {

    fun getCharacterGameLevelDetail(bean: GameReqBean) {
        // The sign is set before Gson serialization, so it is carried in the JSON body together
        // with the other fields.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val jsonBean = Gson().toJson(bean)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBean)
        // The API transformer is applied before the view-bound scheduler, so the view receives
        // only what passes through the transformer.
        Api.getDyService().getCharacterGameLevelDetail(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                    v.getCharacterGameLevelDetailFail()
                }

                override fun onNext(data: BaseModel<GameLevelsModel>) {
                    v.hideProgressDialog()
                    // A non-200 code takes the same failure callback as a network error, so the
                    // view gets one failure signal for both cases.
                    if (data.code == 200) {
                        v.getCharacterGameLevelDetailSuccess(data.data)
                    } else {
                        v.getCharacterGameLevelDetailFail()
                    }
                }
            })
    }

    fun doWordGameCheck(bean: GameReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val jsonBean = Gson().toJson(bean)
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBean)
        Api.getDyService().doWordGameCheck(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                // A network error here only hides the dialog, and no failure callback reaches the
                // view.
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(data: BaseModel<GameLevelsModel>) {
                    v.hideProgressDialog()
                    // A non-200 code also only hides the dialog.
                    if (data.code == 200) {
                        v.doGameCheckSuccess(data.data)
                    }
                }
            })
    }
}
