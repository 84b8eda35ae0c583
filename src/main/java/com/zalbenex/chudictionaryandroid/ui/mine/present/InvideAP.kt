/*
 * Presents the invitation screen: the user's own invite info and the list of users they invited.
 * Each request bean is MD5-signed, serialized with Gson and posted as JSON through
 * Api.getDyService(). Replies run through XApi's transformers, with the view passed to the
 * scheduler. Every reply or failure hides the view's progress dialog before any other callback.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.log.XLog
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.mine.activity.InvideActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class InvideAP :XPresent<InvideActivity>(){
    /**
     * 请求 我的邀请信息
     */
    fun getMyInvite(bean: BaseInfoBean) {
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().getMyInvite(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(this.getV()))
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    override fun onFail(error: NetError) {
                        this@InvideAP.getV().hideProgressDialog()
                    }

                    // result.data goes to getMyInviteSuccess without a null check, so the view
                    // must accept null data. A non-200 code sends no callback at all.
                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        this@InvideAP.getV().hideProgressDialog()
                        if (result.code == 200 ) {
                          this@InvideAP.getV().getMyInviteSuccess(result.data)
                        }

                    }
                })
    }
    /**
     * 请求 被邀请的用户
     */
    fun getBeInvitedUsers(bean: CharactersReqBean) {
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().getBeInvitedUsers(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(this.getV()))
                .subscribe(object : ApiSubscriber<BaseModel<BeInvitedUsersModel>>() {
                    // Both a network failure and a non-200 code end in getBeInvitedUsersFail. Each
                    // request therefore produces exactly one of the success or fail callbacks, and
                    // the view can rely on that to finish its loading state.
                    override fun onFail(error: NetError) {
                        this@InvideAP.getV().hideProgressDialog()
                        this@InvideAP.getV().getBeInvitedUsersFail()
                    }

                    override fun onNext(result: BaseModel<BeInvitedUsersModel>) {
                        // This log line is written for every reply that arrives, whatever its
                        // code.
                        XLog.e("-------beanInfo---111----")
                        this@InvideAP.getV().hideProgressDialog()
                        if (result.code == 200) {
                            // data is forwarded without a null check, as in getMyInvite.
                            this@InvideAP.getV().getBeInvitedUsersSuccess(result.data)
                        } else {
                            this@InvideAP.getV().getBeInvitedUsersFail()
                        }

                    }
                })
    }
}
