/*
 * Sends signed JSON requests for one structure-learning fragment and reports each reply back to
 * it. Every public method follows the same path: it stamps an MD5 sign on the passed request bean,
 * serializes the bean with Gson into a UTF-8 JSON body, posts it through the service returned by
 * Api.getDyService(), runs the observable through XApi's transformer and scheduler, and hands the
 * reply to a view callback inside an ApiSubscriber. The only shared state is the attached view v,
 * which the callbacks read when the reply arrives. The methods do not depend on each other and can
 * be called in any order.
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
import com.zalbenex.chudictionaryandroid.ui.directory.fragment.LearnStructureFragment
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Presenter bound to LearnStructureFragment; v inside the callbacks below is that fragment.
 */
class LearnStructureFP : XPresent<LearnStructureFragment>() {

    /**
     * Reports the reply code to the view whatever its value, so the fragment decides what each
     * code means; a failure calls nothing on the view and leaves any progress dialog as it is.
     */
    fun getUserLearn(bean: CharactersReqBean) {
        // The sign must be set before toJson runs, or the serialized body would go out without it;
        // the caller's bean is changed in place.
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        // This call and getShareUrl pass no view to getScheduler, unlike the three methods below.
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
        // Same order as getUserLearn, sign first and then serialize; the sign is written into the
        // caller's bean.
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

                    // The dialog is hidden before the code check so it closes for any reply; data
                    // is passed on without a null check, unlike getComponentDetails.
                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {

                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.getShareUrlSuccess(result.data)
                        }
                    }

                })

    }


    /**
     * Hides the progress dialog on both failure and reply, and tells the view only when the code
     * is 200; that callback carries no payload.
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
     * Passes the raw reply code for every reply, so a code of 401 still hides the dialog and then
     * calls getFreeScopeSuccess(401).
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
     * The reply here is typed as ComponentDetails rather than DirectoryDetailModel.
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

                    // Needs both code 200 and non-null data before the view sees anything; a 200
                    // with empty data only hides the dialog.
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
