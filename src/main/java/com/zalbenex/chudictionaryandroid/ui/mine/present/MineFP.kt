/*
 * Presents the "mine" fragment: loading and editing the user, the language list and the app
 * parameters. All four methods sign the bean's MD5 into its sign field, serialize it with Gson and
 * post it as JSON through Api.getDyService(), then apply XApi's transformers. getUserInfo and
 * editUserInfo write the returned user into the User singleton, which the fragment can then read.
 * Every method except getParam is bound to the fragment's lifecycle and hides its progress dialog.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.MLanguage
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.EditUserBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.mine.MineFragment
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class MineFP : XPresent<MineFragment>() {
    /**
     * 获取用户信息
     */
    fun getUserInfo(bean: BaseInfoBean) {
        // The hash is taken before sign is assigned, so every other field must already be set.
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().getUserInfo(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.getV().bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    override fun onFail(error: NetError) {
                        this@MineFP.getV().hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        this@MineFP.getV().hideProgressDialog()
                        // The view gets a status string instead of data. "success" comes after
                        // User is updated. "fail" comes for any non-200 code. A 200 with null
                        // data, or a network failure, sends neither string; the failure only hides
                        // the dialog.
                        if (result.code == 200) {
                            if (result.data != null) {
                                User.getInstance().loginSuccess(result.data.appUser)
                                this@MineFP.getV().getUserInfoSuccess("success")
                            }
                        } else {
                            this@MineFP.getV().getUserInfoSuccess("fail")
                        }

                    }
                })
    }


    /**
     * 获取语言
     */
    fun getLanguage(bean: BaseInfoBean) {
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // The language list is forwarded as-is when non-null, so an empty list still reaches
        // getLanguageSuccess. Any other outcome only closes the dialog.
        Api.getDyService().getLanguage(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.getV().bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<List<MLanguage>>>() {
                    override fun onFail(error: NetError) {
                        this@MineFP.getV().hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<List<MLanguage>>) {
                        this@MineFP.getV().hideProgressDialog()
                        if (result.code == 200) {
                            if (result.data != null) {
                                this@MineFP.getV().getLanguageSuccess(result.data)
                            }
                        }

                    }
                })
    }

    /**
     * 编辑用户信息
     */
    fun editUserInfo(bean: EditUserBean) {
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // The reply is read as BaseInfoModel, the same type getUserInfo uses, so its appUser can
        // refresh the cached user.
        Api.getDyService().editUserInfo(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.getV().bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    override fun onFail(error: NetError) {
                        this@MineFP.getV().hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        this@MineFP.getV().hideProgressDialog()
                        // editUserInfoSuccess runs on every 200, even when data is null and the
                        // cached user stays unchanged. A non-200 code gives no message and no
                        // callback.
                        if (result.code == 200) {
                            // the reply holds the changed user; the screen is redrawn from what it stores
                            if (result.data != null) User.getInstance().loginSuccess(result.data.appUser)
                            this@MineFP.getV().editUserInfoSuccess()
                        }

                    }
                })
    }

    /**
     *  App参数
     */
    fun getParam(bean: BaseInfoBean) {
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // Not bound to the lifecycle and does not touch the dialog; failures are dropped without a
        // callback.
        Api.getDyService().getParam(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                    override fun onFail(error: NetError) {

                    }

                    override fun onNext(result: BaseModel<ParamInfoModel>) {
                        if (result.code == 200) {
                            if (result.data != null) {
                                this@MineFP.getV().getParamSuccess(result.data)
                            }
                        }
                    }

                })
    }
}
