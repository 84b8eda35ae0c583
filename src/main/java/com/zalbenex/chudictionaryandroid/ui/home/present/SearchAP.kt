/*
 * Presenter for SearchActivity with four signed JSON POST requests: search, search list, delete
 * search and free-scope lookup. Each one writes an md5 sign into the caller's bean, serializes it
 * with Gson, posts it through Api.getDyService() and reports back to the activity. Every callback,
 * success or failure, first hides the activity's progress dialog, so callers can show it before
 * sending. userSearch and getFreeScope use getScheduler(v). searchList and delSearch use
 * getScheduler() plus bindToLifecycle.
 */
package com.zalbenex.chudictionaryandroid.ui.home.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.model.SearchData
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean
import com.zalbenex.chudictionaryandroid.ui.home.SearchActivity
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchAP : XPresent<SearchActivity>() {



    fun userSearch(bean: SearchReqBean) {
        // The sign is computed from the bean and stored in that same bean, which changes the
        // caller's object before it is serialized.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson)
        Api.getDyService().userSearch(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<List<SearchData>>>() {
                    // A failure only hides the dialog. searchSuccess is not called, so the current
                    // results stay on screen.
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()

                    }

                    override fun onNext(result: BaseModel<List<SearchData>>) {
                        v.hideProgressDialog()
                        // On code 200, result.data goes to searchSuccess as received, with no null
                        // check here. Any other code leaves the view unchanged.
                        if (result.code==200){
                            v.searchSuccess(result.data)
                        }
                    }
                })
    }

    fun searchList(bean: SearchReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson)
        // Unlike userSearch, the response body is a single SearchData, not a list.
        Api.getDyService().searchList(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<SearchData>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<SearchData>) {
                        v.hideProgressDialog()
                        // Only code 200 reaches searchListSuccess, and result.data is passed
                        // without a null check.
                        if (result.code==200){
                            v.searchListSuccess(result.data)
                        }
                    }
                })
    }

    /**
     * The request is built from the caller's bean. The response type is BaseModel<*> because only
     * its code is read.
     */
    fun delSearch(bean: SearchReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson)
        Api.getDyService().delSearch(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<*>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<*>) {
                        v.hideProgressDialog()
                        // delSearchSuccess gets no data. A 200 code is the only signal that the
                        // delete went through.
                        if (result.code==200){
                            v.delSearchSuccess()
                        }
                    }
                })
    }


    fun getFreeScope(bean:CharactersReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson().toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson)
        // Unlike the other three requests, the view is not told about failure beyond the dialog
        // being hidden.
        Api.getDyService().getFreeScope(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        v.hideProgressDialog()
                        // The response code goes to the view whatever its value, so the activity
                        // decides what 200 or any other code means for the free scope.
                        v.getFreeScopeSuccess(result.code)
                    }
                })
    }
}
