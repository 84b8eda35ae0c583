/*
 * Presenter for IncomeActivity with two requests built the same way. Each signs its bean with an
 * MD5 over ReqBeanUtils.getObjectBean, serializes it with Gson and posts it as JSON. getUserInfo
 * refreshes the stored user and the view's profile. getUserIncome loads the income list and
 * reports failure back to the view.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.mine.activity.IncomeActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class IncomeAP : XPresent<IncomeActivity>() {

    //获取用户信息
    public fun getUserInfo(loginBean: BaseInfoBean){

        // Assigning sign before toJson matters, since the JSON is what is sent.
        loginBean.sign= AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        val json = Gson().toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // Unlike getUserIncome, this request also composes v.bindToLifecycle() onto the stream.
        Api.getDyService().getUserInfo(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .compose(v.bindToLifecycle())
            .subscribe(object :ApiSubscriber<BaseModel<BaseInfoModel>>(){
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }
                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    if (result.code==200){
                        // With code 200 but null data, or with any other code, only the dialog is
                        // hidden. The User singleton is updated before the view callback, so it
                        // already holds the new appUser when getUserInfoSuccess runs.
                        if (result.data!=null){
                            //保存用户信息
                            User.getInstance().loginSuccess(result.data.appUser);

                            v.getUserInfoSuccess(result.data)
                        }

                    }
                }

            })
    }


    //用户收益
    public fun getUserIncome(bean: CharactersReqBean){

        bean.sign= AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().getUserIncome(body)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object :ApiSubscriber<BaseModel<BeInvitedUsersModel>>(){
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                    v.getBeInvitedUsersFail()
                }

                override fun onNext(result: BaseModel<BeInvitedUsersModel>) {
                    v.hideProgressDialog()
                    // A non-200 code is treated like a network error: both paths call
                    // getBeInvitedUsersFail after hiding the dialog.
                    if (result.code==200){
                        v.getBeInvitedUsersSuccess(result.data)
                    }else{
                        v.getBeInvitedUsersFail()
                    }
                }

            })

    }

}
