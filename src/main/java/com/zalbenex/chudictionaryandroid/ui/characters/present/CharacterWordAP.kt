/*
 * Fetches the word list behind CharactersWordActivity. getStrokesList signs a SearchReqBean, posts
 * it as UTF-8 JSON to getStrokesWordList and, on code 200, passes the list of CharactersWordModel
 * to the view; replies and failures both hide the progress dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.CharactersWordModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.characters.activity.CharactersWordActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class CharacterWordAP : XPresent<CharactersWordActivity>() {

    /**
     * Named like the other presenters' getStrokesList, but it calls getStrokesWordList and returns
     * word models rather than CharactersModel.
     */
    fun getStrokesList(bean: SearchReqBean) {

        // The md5 sign goes onto the bean before serialising, so it is included in the body.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        Api.getDyService().getStrokesWordList(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :
                ApiSubscriber<BaseModel<List<CharactersWordModel>>>() {
                override fun onNext(result: BaseModel<List<CharactersWordModel>>) {
                    v.hideProgressDialog()
                    // Other codes only hide the dialog, and the view receives nothing.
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
