/*
 * Presenter for MyCollectActivity that fetches the user's collected items. The request bean is
 * signed, serialized to JSON and posted through Api.getDyService(). The reply is handed back to
 * the view, and both the failure and the success path hide the view's progress dialog.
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
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyCollectActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class CollectAP : XPresent<MyCollectActivity>() {

    //获取用户收藏
    public fun getUserCollectList(bean: CharactersReqBean){

        // The sign is an MD5 of ReqBeanUtils.getObjectBean(bean). It must be set before Gson
        // serializes the bean, or the posted JSON would carry the old sign.
        bean.sign= AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().getUserCollectList(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :ApiSubscriber<BaseModel<BeInvitedUsersModel>>(){
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BeInvitedUsersModel>) {
                    v.hideProgressDialog()
                    // Only code 200 delivers data to getUserLearnListSuccess. Any other code just
                    // hides the dialog and tells the view nothing.
                    if (result.code==200){
                        v.getUserLearnListSuccess(result.data)
                    }
                }

            })

    }

}
