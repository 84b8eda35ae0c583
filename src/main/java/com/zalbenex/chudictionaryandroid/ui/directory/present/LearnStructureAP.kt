/*
 * Fetches a character's structure details for LearnStructureActivity and passes the
 * StructureDetailModel to it. The CharacterBean is signed, serialized to JSON and posted. Like
 * LearnStrokesAP, it uses the no-argument scheduler and checks v for null before calling the view.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.StructureDetailModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnStructureActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LearnStructureAP : XPresent<LearnStructureActivity>() {

    fun getStructureDetails(bean: CharacterBean){
        // The sign must be stored before toJson runs, or the posted JSON carries the previous
        // value.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val content = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content)
        Api.getDyService().getStructureDetails(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<StructureDetailModel>>() {
                override fun onFail(error: NetError) {
                    // On failure, if a view is attached, only the dialog is hidden; the NetError
                    // is not passed on.
                    if(v!=null){
                        v.hideProgressDialog()
                    }
                }

                override fun onNext(result: BaseModel<StructureDetailModel>) {
                    // Success requires both code 200 and non-null data. Any other response, such
                    // as code 200 with null data, produces no view call and leaves the dialog as
                    // it is.
                    if (result.code == 200 && result.data != null) {
                        if(v!=null)
                            v.getStructureDetailsSuccess(result.data)
                    }
                }
            })
    }



}
