/*
 * Serves PinyinCharactersActivity with two signed JSON requests: one for a pinyin directory's
 * details and one for the characters under a pinyin. Each signs its bean, serialises it with Gson,
 * runs it through the API transformer and the scheduler given the view, and hides the progress
 * dialog on any reply or failure. Only the character lookup reports failures back, through
 * getPinyinFindCharacterFail.
 */
package com.zalbenex.chudictionaryandroid.ui.characters.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.PinYinCharactersModel
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.PinYinCharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.characters.activity.PinyinCharactersActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class PinyinCharactersAP : XPresent<PinyinCharactersActivity>() {


    fun getPinyinFindDetails(bean: CharacterBean) {

        // The sign is derived from the bean and written back before toJson, so it is sent with the
        // rest of the fields.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        Api.getDyService().getPinyinFindDetails(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :
                ApiSubscriber<BaseModel<PinYinDirectoryModel>>() {
                override fun onNext(result: BaseModel<PinYinDirectoryModel>) {
                    v.hideProgressDialog()
                    if (result.code == 200) {
                        // The success callback's name differs from the request's; for other codes
                        // the view sees only a closed dialog.
                        v.getPinYinDirectoryDetailSuccess(result.data)
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
            })
    }


    fun getPinyinFindCharacter(bean: PinYinCharacterBean) {

        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val toJson = Gson().toJson(bean)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
        Api.getDyService().getPinyinFindCharacter(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :
                ApiSubscriber<BaseModel<PinYinCharactersModel>>() {
                override fun onNext(result: BaseModel<PinYinCharactersModel>) {
                    v.hideProgressDialog()
                    if (result.code == 200) {
                        v.getPinyinFindCharacterSuccess(result.data)
                    }
                    else  if (result.code == 500) {
                        v.getPinyinFindCharacterFail()
                    }
                }

                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                    v.getPinyinFindCharacterFail()
                }
            })
    }

}
