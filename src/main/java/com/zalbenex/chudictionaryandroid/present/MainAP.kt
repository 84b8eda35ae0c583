/*
 * Sends signed JSON requests for the version check, directory list, parameters and tourist login.
 * Successful results go to the attached MainActivity or, for login, to preferences and the User
 * singleton. Each method signs the bean with MD5, serializes it with Gson into a JSON body, calls
 * its Api.getDyService() endpoint, applies the XApi transformer and scheduler, and subscribes. The
 * methods share no state, so they can be called in any order.
 */
package com.zalbenex.chudictionaryandroid.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.DirctionaryListModel
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.DirectorInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.MainActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Presenter bound to MainActivity; v in the callbacks is that attached view.
 */
class MainAP : XPresent<MainActivity>() {

    /**
     * 检测版本更新
     */
    fun getVersion(bean: BaseInfoBean) {
        // The sign is set before Gson serializes the bean, so the JSON body carries it; computed
        // after serialization, the body would go out without it.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService()
                .getVersion(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                    override fun onFail(error: NetError) {
                    }

                    // Any other code, or a 200 with null data, is dropped without a call to the
                    // view.
                    override fun onNext(result: BaseModel<ParamInfoModel>) {
                        if (result.code == 200 && result.data != null) {
                            v.getVersionSuccess(result.data!!)
                        }
                    }
                })
    }


    /**
     * Follows the same signed-request path as getVersion, but a 200 response with data goes to
     * getDirectoryListSuccess.
     */
    fun getDirectoryList(bean: DirectorInfoBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService()
                .getDirectoryList(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<DirctionaryListModel>>() {
                    override fun onFail(error: NetError) {
                    }

                    override fun onNext(result: BaseModel<DirctionaryListModel>) {
                        if (result.code == 200 && result.data != null) {
                            v.getDirectoryListSuccess(result.data!!)
                        }
                    }
                })
    }

    /**
     * 获取参数
     */
    fun getParam(bean: BaseInfoBean) {
        // Uses the same BaseInfoBean request and ParamInfoModel response types as getVersion, but
        // a different endpoint, and reports through getParamSuccess.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService()
                .getParam(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                    override fun onFail(error: NetError) {
                    }

                    override fun onNext(result: BaseModel<ParamInfoModel>) {
                        if (result.code == 200 && result.data != null) {
                            v.getParamSuccess(result.data!!)
                        }
                    }
                })
    }

    //获取登录的Token
    fun touristLogin(loginBean: LoginBean) {
        // Follows the same flow as WelAP.touristLogin: no view callback, and the result only goes
        // to preferences and User.
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        val json = Gson().toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService()
                .touristLogin(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    override fun onFail(error: NetError) {
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        if (result.code == 200 && result.data != null) {
                            // The token is written under USER_TOKEN, the same key WelAP writes, so
                            // whichever login response arrives last wins.
                            SharePreferceUtils.setString("USER_TOKEN", result.data!!.appToken)
                            if (result.data != null) {
                                User.getInstance().loginSuccess(result.data!!.appUser)
                            }
                        }
                    }
                })
    }

}
