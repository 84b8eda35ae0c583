/*
 * Loads the user's learning records for MyLearnActivity. The request bean is MD5-signed into its
 * sign field, serialized with Gson and posted as JSON. The reply, after XApi's transformers with
 * the view passed to the scheduler, hides the progress dialog and hands the data on only when the
 * code is 200.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyLearnActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class MyLearnAP :XPresent<MyLearnActivity>(){
    /**
     * 获取用户学习记录
     */
    fun getUserLearnList(bean: CharactersReqBean) {
        // The signature covers the bean's current fields, so paging or filter fields must be set
        // before this call.
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().getUserLearnList(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(this.getV()))
                .subscribe(object : ApiSubscriber<BaseModel<BeInvitedUsersModel>>() {
                    override fun onFail(error: NetError) {
                        this@MyLearnAP.getV().hideProgressDialog()
                    }

                    // result.data is forwarded without a null check. A non-200 code or a failure
                    // only closes the dialog and gives the view no callback, so its own list state
                    // is left as it was.
                    override fun onNext(result: BaseModel<BeInvitedUsersModel>) {
                        this@MyLearnAP.getV().hideProgressDialog()
                        if (result.code == 200) {
                            this@MyLearnAP.getV().getUserLearnListSuccess((result.data))
                        }

                    }
                })
    }
}
