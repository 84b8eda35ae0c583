/*
 * Requests more Chinese characters for a pinyin entry on behalf of LearnPinyinMoreWordActivity and
 * hands the parsed PinYinDirectoryModel back to that view. The single method signs the
 * CharacterBean, serializes it to a JSON body and posts it through Api.getDyService(). The view's
 * progress dialog is hidden on every outcome.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnPinyinMoreWordActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnPinyinMoreAP : XPresent<LearnPinyinMoreWordActivity>() {

    fun getMoreChineseCharacterByPinYin(bean: CharacterBean) {
        // The sign is computed and stored on the bean before Gson serializes it, so the signature
        // is part of the JSON body; running this after toJson would send the old sign value.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)

        Api.getDyService().getMoreChineseCharacterByPinYin(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<PinYinDirectoryModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<PinYinDirectoryModel>) {
                    v.hideProgressDialog()
                    // For any other code, the dialog is already hidden above and the view gets no
                    // further callback.
                    if (result.code == 200) {
                        v.getPinYinDirectoryDetailSuccess(result.data)
                    }
                }
            })
    }

}
