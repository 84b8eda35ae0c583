/*
 * Presenter that sends the settings screen's server requests and hands the replies back to the
 * attached view v. Each method signs its request bean with an MD5 over ReqBeanUtils.getObjectBean,
 * serializes it to JSON with Gson, posts it through Api.getDyService(), and calls a view method
 * only when the reply code is 200 (and, for most calls, data is non-null). loginOut and
 * loginDelete do not notify the view directly: on success they clear the local user and chain into
 * touristLogin, which stores a new guest token and then calls loginOutSuccess. Requests that hide
 * a progress dialog do so on failure and on every reply, whatever its code.
 */
package com.zalbenex.chudictionaryandroid.ui.setting.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.MLanguage
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.model.PartyInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.BaseReqBean
import com.zalbenex.chudictionaryandroid.reqBean.EditPwdBean
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.setting.SettingActivity
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils
import com.google.gson.Gson


import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds no fields of its own; all results flow back through v, so every call needs an attached
 * SettingActivity.
 */
class SettingAP : XPresent<SettingActivity>() {
    /**
     *  获取语言类型
     */
    fun getLanguage(bean: BaseInfoBean) {

        // The sign must be assigned before Gson serializes the bean, otherwise it would be missing
        // from the JSON body.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        // Every request in this class is sent as a UTF-8 JSON body built this same way.
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // The chain applies the library's API transformer and scheduler, then binds to the view's
        // lifecycle so the reply is dropped once that lifecycle ends.
        Api.getDyService().getLanguage(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .compose(v.bindToLifecycle<BaseModel<List<MLanguage>>>())
            .subscribe(object : ApiSubscriber<BaseModel<List<MLanguage>>>() {
                // A network failure only hides the dialog; the view gets no error callback and no
                // message.
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<List<MLanguage>>) {
                    v.hideProgressDialog()
                    // A reply with code 500, or code 200 with null data, hides the dialog but
                    // calls no success method.
                    if (result?.code == 200) {
                        if (result?.data != null) {
                            v.getLanguageSuccess(result.data)
                        }
                    }
                }
            })
    }

    /**
     *  退出登录
     */
    fun loginOut(bean: BaseInfoBean) {

        // Same signing order as getLanguage: sign first, then serialize.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().loginOut(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .compose(v.bindToLifecycle<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    // On 200 the local user is logged out first and a guest login follows; a
                    // non-200 reply leaves the local login state untouched.
                    if (result?.code == 200) {
                        User.getInstance().logoutSuccess()
                        var bean = LoginBean()
                        // The guest login is keyed by the device ID kept in shared preferences
                        // under "deviceID".
                        bean.userMark = SharePreferceUtils.getString("deviceID")
                        bean.appType = "zidian"
                        touristLogin(bean)
                    }
                }
            })
    }

    /**
     * 登录注销
     */
    fun loginDelete(bean: BaseInfoBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // Mirrors loginOut exactly except for the endpoint, including the chained guest login on
        // success.
        Api.getDyService().loginDelete(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .compose(v.bindToLifecycle<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    // As in loginOut, the view learns of success only through touristLogin's
                    // loginOutSuccess.
                    if (result?.code == 200) {
                        User.getInstance().logoutSuccess()
                        var bean = LoginBean()
                        bean.userMark = SharePreferceUtils.getString("deviceID")
                        bean.appType = "zidian"
                        touristLogin(bean)
                    }
                }
            })
    }

    /**
     *  游客登录
     */
    fun touristLogin(loginBean: LoginBean) {
        // Reached from both loginOut and loginDelete after the local user is already cleared.
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        val json = Gson().toJson(loginBean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // Unlike the calling methods, this chain has no lifecycle binding and hides no dialog,
        // since the caller already hid it.
        Api.getDyService().touristLogin(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                // On failure the user stays logged out locally and the view is still sent
                // loginOutSuccess.
                override fun onFail(error: NetError) {
                    v.loginOutSuccess()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    // If the code is not 200 or data is null, the view gets no callback at all,
                    // although the local user has already been logged out.
                    if (result?.code == 200) {
                        if (result?.data != null) {
                            // The token is saved before loginSuccess runs; the null check above is
                            // what makes data!! hold here.
                            SharePreferceUtils.setString("USER_TOKEN", result.data!!.appToken)
                            if (result?.data != null)
                                User.getInstance().loginSuccess(result!!.data?.appUser)
                            v.loginOutSuccess()
                        }
                    }
                }
            })
    }

    /**
     *  修改密码
     */
    fun editPwd(bean: EditPwdBean) {

        // Signed and sent like the other requests; the dialog is hidden whatever the reply.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().editPwd(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .compose(v.bindToLifecycle<BaseModel<BaseInfoModel>>())
            .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                override fun onFail(error: NetError) {
                    v.hideProgressDialog()
                }

                override fun onNext(result: BaseModel<BaseInfoModel>) {
                    v.hideProgressDialog()
                    // Only success is reported; any other code just leaves the hidden dialog and
                    // no callback.
                    if (result?.code == 200) {
                        v.editPwdSuccess()
                    }
                }
            })
    }

    /**
     *  获取法政党列表
     */
    fun getPartyList() {
        var bean = BaseInfoBean()
        // The language is fixed to "en-US" here rather than taken from a caller's bean.
        bean.languageId = "en-US"
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(BaseReqBean.getInstance()))
        val json = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // This chain passes v to getScheduler and has no separate lifecycle binding, unlike
        // getLanguage.
        Api.getDyService().getPartyList(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<PartyInfoModel>>() {
                // Failures are ignored completely; the view is not told the list failed to load.
                override fun onFail(error: NetError) {
                }

                override fun onNext(result: BaseModel<PartyInfoModel>) {
                    if (result?.code == 200) {
                        if (result?.data != null) {
                            if (result?.data != null) {
                                v.getPartyListSuccess(result!!.data!!)
                            }
                        }
                    }
                }
            })
    }

    /**
     * 获取 Version
     */
    fun getVersion(bean: BaseInfoBean) {
        // Neither a progress dialog nor a lifecycle binding is involved, so the reply can arrive
        // at any time.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().getVersion(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                override fun onFail(error: NetError) {

                }

                override fun onNext(result: BaseModel<ParamInfoModel>) {
                    // A 200 reply with null data produces no callback.
                    if (result?.code == 200) {

                        if (result?.data != null)
                            v.getVersionSuccess(result!!.data!!)
                    }
                }
            })
    }


    /**
     * 获取参数
     */
    fun getParam(bean: BaseInfoBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        var requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // Built and sent the same way as getVersion, differing only in endpoint and view callback.
        Api.getDyService().getParam(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler())
            .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                override fun onFail(error: NetError) {

                }

                override fun onNext(result: BaseModel<ParamInfoModel>) {
                    // As in getVersion, a null data or non-200 reply is silently dropped.
                    if (result?.code == 200) {
                        if (result?.data != null)
                            v.getParamSuccess(result!!.data!!)
                    }
                }
            })
    }
}
