/*
 * Handles the settings screen's password change and logout. Requests follow the same sign, Gson
 * serialize and JSON post pattern as the other presenters. Logout chains into a second request:
 * after a 200 reply it clears the User singleton, builds a tourist LoginBean from the stored
 * deviceID and runs touristLogin. That call saves a new USER_TOKEN on success and calls
 * loginOutSuccess on a 200 reply with data or on any error. The view therefore learns that logout
 * finished from touristLogin, not from loginOut.
 */
package com.zalbenex.chudictionaryandroid.ui.user.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.EditPwdBean
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.user.UserSettingActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class UserSettingAP : XPresent<UserSettingActivity>() {
    fun editPwd(bean: EditPwdBean){
        // Unlike PassWordAP.submitUserPwd, no appToken is copied in here, so the bean is signed
        // exactly as the caller filled it.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean));
        var jsonString = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().editPwd(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>())
            .compose(v!!.bindToLifecycle<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    // Success depends on the code alone; any other code just closes the dialog
                    // with no message.
                    if(result!!.code == 200){
                        v.editPwdSuccess();
                    }

                }

            })
    }

    fun loginOut(bean: BaseInfoBean){
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean));
        var jsonString = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().loginOut(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>())
            .compose(v!!.bindToLifecycle<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    if(result!!.code == 200){
                        // Local logout happens before the tourist request is even sent, so if that
                        // request fails the app holds no logged-in user but still reaches
                        // loginOutSuccess through onFail.
                        User.getInstance().logoutSuccess();
                        // start a tourist session for this device after logging out
                        var bean = LoginBean();
                        // The tourist sign-in reuses this device's stored deviceID as userMark,
                        // paired with appType zidian.
                        bean!!.userMark = SharePreferceUtils.getString("deviceID")
                        bean!!.appType = "zidian";
                        touristLogin(bean);
                        // The toast shows loginOut's message whether or not the tourist login
                        // later succeeds.
                        ToastUtils.showMessage(v,result.msg)
                    }

                }

            })

    }

    /**
     * Posts the tourist sign-in like LoginAP.touristLogin, but reports to this view through
     * loginOutSuccess.
     */
    fun touristLogin(loginBean: LoginBean){
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        var jsonString = Gson().toJson(loginBean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().touristLogin(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    if(result!!.code == 200&&result!!.data != null){
                        SharePreferceUtils.setString("USER_TOKEN", result!!.data!!.appToken);
                        if(result!!.data != null){
                            User.getInstance().loginSuccess(result!!.data.appUser);
                        }
                        // A reply whose code is not 200 or whose data is null calls nothing, so
                        // loginOutSuccess fires only for a 200 reply with data or for an error.
                        v.loginOutSuccess()
                    }
                }

                override fun onFail(error: NetError) {
                    // Errors still complete the logout for the view, leaving USER_TOKEN with its
                    // old value.
                    v.loginOutSuccess()
                }
            })
    }
}
