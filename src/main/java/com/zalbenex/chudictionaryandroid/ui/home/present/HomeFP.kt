/*
 * Presenter for HomeFragment with two signed JSON POST requests. For each request a bean gets an
 * md5 sign from ReqBeanUtils.getObjectBean, is serialized with Gson and sent through
 * Api.getDyService(). getUserInfo stores the returned appUser in the User singleton and then tells
 * the fragment, hiding its progress dialog on every outcome. getPartyList hands party data to the
 * fragment and drops failures silently.
 */
package com.zalbenex.chudictionaryandroid.ui.home.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import com.zalbenex.chudictionaryandroid.model.BaseInfoModel
import com.zalbenex.chudictionaryandroid.model.PartyInfoModel
import com.zalbenex.chudictionaryandroid.model.User
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.BaseInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.BaseReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.home.HomeFragment
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

class HomeFP : XPresent<HomeFragment>() {


    fun getUserInfo(loginBean: BaseInfoBean) {
        // The sign is written into the caller's bean before serialization, so the JSON body
        // carries it.
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        val gson = Gson().toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson)
        // bindToLifecycle ties the subscription to the fragment's lifecycle, so a response that
        // arrives after that lifecycle ends is not delivered to these callbacks.
        Api.getDyService().getUserInfo(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<BaseInfoModel>>() {
                    // On failure the dialog is hidden and nothing else happens. No error reaches
                    // the fragment.
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<BaseInfoModel>) {
                        v.hideProgressDialog()
                        // The User singleton is updated before getUserInfoSuccess, so the fragment
                        // sees the new user. A non-200 code or null data only hides the dialog.
                        if (result.code == 200 && result.data != null) {
                            User.getInstance().loginSuccess(result.data.appUser)
                            v.getUserInfoSuccess()
                        }

                    }
                })
    }

    fun getPartyList() {
        val loginBean = BaseInfoBean()
        // A new bean is built here with a fixed languageId of "en-US". The caller supplies
        // nothing.
        loginBean.languageId = "en-US"
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(BaseReqBean.getInstance()))
        val gson = Gson().toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson)
        // This request uses getScheduler(v) and has no bindToLifecycle step, and neither callback
        // touches the progress dialog.
        Api.getDyService().getPartyList(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<PartyInfoModel>>() {
                    // Failures are dropped without any feedback to the fragment.
                    override fun onFail(error: NetError) {


                    }

                    override fun onNext(result: BaseModel<PartyInfoModel>) {
                        // Only a 200 response with data reaches getPartyListSuccess. Anything else
                        // is ignored.
                        if (result.code==200 && result.data != null && result.data != null) {
                            v.getPartyListSuccess(result.data)
                        }

                    }
                })
    }


}
