/*
 * Loads stroke and component info for LearnWordFormationActivity. getStrokesComponentDetails signs
 * the CharacterBean with an MD5 of ReqBeanUtils.getObjectBean before Gson serializes it, so the
 * sign is in the JSON body. It then posts the body through Api.getDyService() with XApi's
 * transformer and the scheduler that takes the view. Both callbacks hide the progress dialog, and
 * only a reply with code 200 reaches the view.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import com.zalbenex.chudictionaryandroid.model.StrokesComponentInfo
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordFormationActivity
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

class LearnWordFormationAP : XPresent<LearnWordFormationActivity>() {

    fun getStrokesComponentDetails(bean: CharacterBean) {
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        Api.getDyService().getStrokesComponentDetails(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<StrokesComponentInfo>>() {
                    override fun onFail(error: NetError) {

                        v.hideProgressDialog()
                    }

                    // A reply with code 500 closes the dialog and stops there; with 200 the data
                    // is passed on without a null check.
                    override fun onNext(result: BaseModel<StrokesComponentInfo>) {
                        v.hideProgressDialog()
                        if (result.code == 200)
                            v.getStrokesComponentDetailsSuccess(result.data)
                    }

                })
    }
}
