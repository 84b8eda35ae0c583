/*
 * Presenter for LearnStructureGameCharacterActivity that issues the same two signed requests as
 * LearnGameConfigurationAP, structureGameLevelDetails and structureGameCheck, but sends the
 * results to this activity. Each bean is signed with an MD5 of its flattened fields, posted as
 * JSON, and its reply handled on v, the view XPresent attaches. The progress dialog is hidden on
 * every reply before anything else runs.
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
import com.zalbenex.chudictionaryandroid.ui.game.activity.LearnStructureGameCharacterActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnGameStructureAP : XPresent<LearnStructureGameCharacterActivity>() {

    //结构配字详情及选项
    fun structureGameLevelDetails(bean: GameReqBean) {
        // The steps run in this order: hash, store the hash in sign, then serialize. toJson runs
        // last so the sign is part of the posted JSON.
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
                        // A NetError here and a non-200 reply below lead to the same
                        // getCharacterGameLevelDetailFail callback.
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
                    // A failed check only hides the dialog, and the activity gets no callback for
                    // it.
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<GameLevelsModel>) {
                        v.hideProgressDialog()
                        // Only code 200 counts. For example, code 200 passes result.data to
                        // doGameCheckSuccess, while code 500 ends after the dialog is hidden.
                        if (result.code == 200) {
                            v.doGameCheckSuccess(result.data)
                        }
                    }
                })
    }
}
