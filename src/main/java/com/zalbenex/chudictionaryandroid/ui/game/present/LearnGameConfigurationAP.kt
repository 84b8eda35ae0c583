/*
 * Presenter for LearnStructureGameConfigurationActivity that calls two endpoints,
 * structureGameLevelDetails and structureGameCheck. Both sign the bean with an MD5 of its
 * flattened fields, post it as UTF-8 JSON, and hide the progress dialog first on every reply. The
 * details request reports any failure through getCharacterGameLevelDetailFail, whether it is a
 * NetError or a code other than 200. The check request reports only success.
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
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnStructureGameConfigurationActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnGameConfigurationAP : XPresent<LearnStructureGameConfigurationActivity>() {

    //结构配字详情及选项
    fun structureGameLevelDetails(bean: GameReqBean) {
        // Sign is set on the bean before Gson serializes it, so the posted JSON includes the MD5
        // of the flattened fields.
        val strSign = ReqBeanUtils.getObjectBean(bean)
        val tempSign = AppUtil.md5(strSign)
        bean.sign = tempSign
        val postInfo = Gson().toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo)
        Api.getDyService().structureGameLevelDetails(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                        // A transport failure and a non-200 reply both end in this same fail
                        // callback, so the activity handles every unsuccessful details request one
                        // way.
                        v.getCharacterGameLevelDetailFail()
                    }

                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.structureGameLevelDetailsSuccess(result.data)
                        }else{
                            v.getCharacterGameLevelDetailFail()
                        }
                    }
                })
    }
    //结构配字验证
    fun structureGameCheck(bean: GameReqBean) {
        val strSign = ReqBeanUtils.getObjectBean(bean)
        val tempSign = AppUtil.md5(strSign)
        bean.sign = tempSign
        val postInfo = Gson().toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postInfo)
        Api.getDyService().structureGameCheck(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<GameLevelsModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    // The check's reply is parsed as GameLevelsModel and forwarded to
                    // doGameCheckSuccess only on code 200. For example, code 400 only hides the
                    // dialog, and no fail callback follows.
                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.doGameCheckSuccess(result.data)
                        }
                    }
                })
    }
}
