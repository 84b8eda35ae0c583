/*
 * Sends the login-screen requests and turns their replies into app state. Each method signs its
 * bean with an MD5 of ReqBeanUtils.getObjectBean, serializes it with Gson into a JSON body, and
 * subscribes to the matching Api.getDyService() call. A reply counts only when code is 200 and
 * data is non-null. In that case login, thirdLogin and touristLogin save appToken under
 * USER_TOKEN, and every method hands appUser to the User singleton. All methods except
 * touristLogin then call the LoginActivity view, while errors only close the progress dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.user.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class LoginAP : XPresent<LoginActivity>() {
    fun login(loginBean: LoginBean){
        // The sign is set before Gson serializes the bean, so it travels inside the JSON; changing
        // a bean field after this line would leave the sign computed over older values.
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean));
        var jsonString = Gson().toJson(loginBean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        // Unlike getUserInfo, this chain passes the view to getScheduler and adds no
        // bindToLifecycle step.
        Api.getDyService().login(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>(v))
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                // Errors only close the dialog: no message is shown here and the view gets no
                // failure callback.
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    // A reply such as code 200 with null data, or code 500 with data, falls
                    // through with only the dialog closed and no token saved.
                    if(result!!.code == 200&&result!!.data != null){
                        // Password login stores an empty loginType while thirdLogin stores the
                        // request's own value, so this key tells the two paths apart afterwards.
                        SharePreferceUtils.setString("loginType","");
                        // The token is saved before the User singleton and the view are told, so
                        // code run from loginSuccess can already read USER_TOKEN.
                        SharePreferceUtils.setString("USER_TOKEN", result!!.data!!.appToken);
                        if(result!!.data != null){
                            User.getInstance().loginSuccess(result!!.data.appUser);
                            v.loginSuccess();
                        }
                    }

                }

            })
    }
    /**
     * Refreshes User from the getUserInfo reply and calls v.loginSuccess, but leaves USER_TOKEN
     * and loginType untouched.
     */
    fun getUserInfo(bean: BaseInfoBean){
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean));
        var jsonString = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().getUserInfo(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>())
            .compose(v!!.bindToLifecycle<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    if(result!!.code == 200&&result!!.data != null){

                        User.getInstance().loginSuccess(result!!.data.appUser);
                        v.loginSuccess();
                    }

                }

            })
    }
    /**
     * Same flow as login against the thirdLogin endpoint; the only difference on success is that
     * loginBean.loginType is written to loginType.
     */
    fun thirdLogin(loginBean: LoginBean){
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean));
        var jsonString = Gson().toJson(loginBean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        Api.getDyService().thirdLogin(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler<BaseModel<BaseInfoModel>>(v))
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    if(result!!.code == 200&&result!!.data != null){
                        SharePreferceUtils.setString("loginType",loginBean!!.loginType);
                        SharePreferceUtils.setString("USER_TOKEN", result!!.data!!.appToken);
                        if(result!!.data != null){
                            User.getInstance().loginSuccess(result!!.data.appUser);
                            v.loginSuccess();
                        }
                    }

                }

            })
    }

    /**
     * Runs silently: no progress dialog is touched and the view is never called, so the caller
     * gets no signal of success or failure.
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
                    }
                }

                // Errors are dropped, and USER_TOKEN keeps whatever value it had before.
                override fun onFail(error: NetError) {
                }
            })
    }
}
