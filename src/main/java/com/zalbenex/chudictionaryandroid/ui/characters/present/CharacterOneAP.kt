/*
 * Presents the strokes list for CharactersOneActivity. getStrokesList signs the request, posts it
 * as JSON and, on a 200 reply, hands the list of CharactersModel to the view; a reply with any
 * code, or a network failure, hides the progress dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.CharactersModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersOneActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class CharacterOneAP : XPresent<CharactersOneActivity>() {


    fun getStrokesList(bean: SearchReqBean) {

        // The sign is computed from the bean and stored on it before Gson serialises it, so it
        // travels in the same JSON body; setting it after toJson would leave it out of the body.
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
                    // Any other code only closes the dialog, and the view gets no callback.
                    if (result.code == 200) {
                        v.getStrokesListSuccess(result.data)
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }


}
