/*
 * Presents the cash-out screen's server data: user info, app parameters and the cash-out request.
 * Each method follows the same path: hash the request bean with AppUtil.md5 over
 * ReqBeanUtils.getObjectBean, store the hash in the bean's sign field, serialize the bean with
 * Gson and post it as a UTF-8 JSON body through Api.getDyService(). Replies pass through XApi's
 * API and scheduler transformers before the subscriber calls back into IncomeCashActivity. The
 * user-info and cash-out replies hide the view's progress dialog, on success and on failure, while
 * getParam never touches it.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.BaseApplication
import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import cn.droidlover.xdroidmvp.util.ToastUtils

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.reqBean.UserCashOutBean
import com.zalbenex.chudictionaryandroid.ui.mine.activity.IncomeCashActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class IncomeCashAP : XPresent<IncomeCashActivity>() {
    /**
     * 获取用户信息 并保存
     */
    fun getUserInfo(loginBean: BaseInfoBean) {
        // The signature is computed from the bean's fields as they stand at this moment, so
        // callers must fill every other field first. The sign is assigned only after hashing and
        // before Gson runs, so the JSON sent carries it.
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        loginBean.sign = token
        val gson = Gson()
        val json = gson.toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        // bindToLifecycle ties this subscription to the activity's lifecycle, so the reply is not
        // delivered once the screen is gone.
        Api.getDyService().getUserInfo(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.getV().bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    // A network or parse failure only closes the dialog; no message is shown and
                    // the view gets no failure callback.
                    override fun onFail(error: NetError) {
                        this@IncomeCashAP.getV().hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        this@IncomeCashAP.getV().hideProgressDialog()
                        // The User singleton is updated before getUserInfoSuccess, so the view can
                        // already read the fresh user there. A non-200 code or null data leaves
                        // both unchanged.
                        if (result.code == 200) {
                            if (result.data != null) {
                                User.getInstance().loginSuccess(result.data.appUser)
                                this@IncomeCashAP.getV().getUserInfoSuccess(result.data)
                            }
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
        // Unlike getUserInfo, this call is not bound to the lifecycle and does not touch the
        // progress dialog. Failures are dropped without any callback.
        Api.getDyService().getParam(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<ParamInfoModel>>() {
                    override fun onFail(error: NetError) {

                    }

                    override fun onNext(result: BaseModel<ParamInfoModel>) {
                        if (result.code == 200) {
                            if (result.data != null) {
                                this@IncomeCashAP.getV().getParamSuccess(result.data)
                            }
                        }
                    }

                })
    }

    /**
     * 用户提现
     */
    fun doUserCashOut(bean: UserCashOutBean) {
        val token = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        bean.sign = token
        val gson = Gson()
        val json = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        Api.getDyService().doUserCashOut(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(this.getV()))
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    override fun onFail(error: NetError) {
                        this@IncomeCashAP.getV().hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        this@IncomeCashAP.getV().hideProgressDialog()
                        // On success the reply's data is not read at all. On any other code the
                        // server's msg is shown as a toast using the application context, so no
                        // activity reference is needed.
                        if (result.code == 200) {
                            this@IncomeCashAP.getV().doUserCashOutSuccess()
                        } else {
                            ToastUtils.showMessage(BaseApplication.getInstance(), result.msg)
                        }
                    }

                })
    }
}
