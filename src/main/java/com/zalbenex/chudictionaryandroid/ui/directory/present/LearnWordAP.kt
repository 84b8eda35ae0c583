/*
 * Fetches one character's details for LearnWordActivity by signing the CharacterBean with MD5,
 * serializing it with Gson into a JSON body and posting it through Api.getDyService(). Unlike the
 * fragment presenters, both callbacks guard against a missing view: a failure hides the dialog
 * through v?., and a reply reaches getCharacterDetailsSuccess only when the code is 200, data is
 * non-null and v is non-null.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharacterBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

class LearnWordAP : XPresent<LearnWordActivity>() {


    fun getCharacterDetails(bean: CharacterBean) {
        bean.sign =  AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr)
        Api.getDyService().getCharacterDetails(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(object : ApiSubscriber<BaseModel<DirectoryDetailModel>>() {
                    override fun onFail(error: NetError) {

                        v?.hideProgressDialog()
                    }

                    // The success path does not hide the progress dialog; only onFail does, so the
                    // activity has to close it itself.
                    override fun onNext(result: BaseModel<DirectoryDetailModel>) {
                        if (result.code == 200 && result.data != null
                                && v != null)
                            v.getCharacterDetailsSuccess(result.data)
                    }

                })
    }
}
