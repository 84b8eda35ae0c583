/*
 * Signs request beans, sends them as JSON and reports the replies to a word-learning fragment.
 * Each method sets an MD5 sign on the bean, turns it into a UTF-8 JSON RequestBody with Gson,
 * posts it through Api.getDyService(), composes XApi's API transformer and scheduler, and answers
 * in an ApiSubscriber that calls back into the view. The attached view v is the only shared state;
 * the callbacks run after the request completes and read v at that point. No method depends on
 * another, so they can be called in any order.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import com.zalbenex.chudictionaryandroid.model.ComponentDetails
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.fragment.LearnWordFragment
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Presenter bound to LearnWordFragment; every callback below reports to that fragment.
 */
class LearnWordFP : XPresent<LearnWordFragment>() {

    /**
     * Any reply code goes straight to getUserLearnSuccess, 200 and 500 alike; onFail does nothing,
     * so no dialog is hidden on failure.
     */
    fun getUserLearn(bean: CharactersReqBean) {
        // Sign first, then serialize: swapping these steps would leave the sign out of the JSON,
        // and the bean passed in keeps the new sign.
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        // getScheduler is called without the view here and in getShareUrl, while the remaining
        // methods pass v.
        Api.getDyService().getUserLearn(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        v.getUserLearnSuccess(result.code)
                    }

                    override fun onFail(error: NetError) {

                    }

                })
    }



    /**
     * result.data goes to the view only for code 200; other codes only hide the dialog.
     */
    fun getShareUrl(bean: CharacterBean) {
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        Api.getDyService().getShareUrl(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {

                        v.hideProgressDialog()
                    }

                    // Hiding the dialog comes first so that non-200 replies still close it;
                    // result.data is handed over without a null check.
                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {

                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.getShareUrlSuccess(result.data)
                        }
                    }

                })

    }


    /**
     * On a 200 reply the view gets a callback with no payload; any other code, or a failure, only
     * hides the dialog.
     */
    fun getUserCollect(bean: CharactersReqBean) {
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        Api.getDyService().getUserCollect(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {

                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {

                        v.hideProgressDialog()
                        if (result.code == 200)
                            v.getUserCollectSuccess()
                    }

                })

    }

    /**
     * Unlike getUserCollect there is no code check: the dialog closes and getFreeScopeSuccess
     * receives the code, say 403, for the view to interpret.
     */
    fun getFreeScope(bean: CharactersReqBean) {
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        Api.getDyService().getFreeScope(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {

                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {

                        v.hideProgressDialog()
                        v.getFreeScopeSuccess(result.code)
                    }

                })

    }


    /**
     * Its reply is ComponentDetails, the one reply type in this class that is not
     * DirectoryDetailModel.
     */
    fun getComponentDetails(bean: CharactersReqBean) {
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        Api.getDyService().getComponentDetails(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<ComponentDetails>>() {
                    override fun onFail(error: NetError) {

                        v.hideProgressDialog()
                    }

                    // Two checks must pass before the callback, code 200 and non-null data; any
                    // other reply only closes the dialog.
                    override fun onNext(result: BaseModel<ComponentDetails>) {

                        v.hideProgressDialog()
                        if (result.code == 200){
                            if (result.data != null){
                                v.getComponentDetailsSuccess(result.data)
                            }
                        }

                    }

                })

    }

}
