/*
 * Fetches the app parameters for the invite-code screen. The bean is MD5-signed into its sign
 * field, serialized with Gson and posted as a JSON body. getParamSuccess is called only when the
 * reply has code 200 and non-null data.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.mine.activity.InvideCodeActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class InvideCodeAP : XPresent<InvideCodeActivity>() {
    /**
     *  App参数
     */
    fun getParam(bean: BaseInfoBean) {
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // There is no lifecycle binding and no progress dialog handling here. The view must work
        // whether or not this reply ever arrives.
        Api.getDyService().getParam(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                    // Failures are ignored, so the view gets no callback when the request fails.
                    override fun onFail(error: NetError) {

                    }

                    override fun onNext(result: BaseModel<ParamInfoModel>) {
                        if (result.code == 200) {
                            if (result.data != null) {
                                getV().getParamSuccess(result.data)
                            }
                        }
                    }

                })
    }
}
