/*
 * Presenter for DirectoryFragment that fetches the directory list. It signs the DirectorInfoBean
 * with the MD5 of ReqBeanUtils.getObjectBean's output, posts the bean as a JSON body and reports
 * back to the attached view. Success is reported only when the response code is 200 and data is
 * present. Every other outcome, including a network error, goes to getDirectoryListonFail.
 */
package com.zalbenex.chudictionaryandroid.ui.directory.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.DirctionaryListModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.DirectorInfoBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.directory.DirectoryFragment
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class DirectoryFP : XPresent<DirectoryFragment>() {
    fun getDirectoryList(bean: DirectorInfoBean) {
        // sign is assigned before Gson serialises the bean, so the JSON body sent below carries
        // it.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getDirectoryList(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<DirctionaryListModel>>() {
                // Both a non-200 code and a 200 with null data end in the same failure callback,
                // so the view cannot tell them apart.
                override fun onNext(response: BaseModel<DirctionaryListModel>) {
                    if (response.code == 200) {
                        if (response.data != null) {
                            v.getDirectoryListSuccess(response.data!!)
                        } else {
                            v.getDirectoryListonFail()
                        }

                    } else {
                        v.getDirectoryListonFail()
                    }
                }

                override fun onFail(error: NetError) {
                    v.getDirectoryListonFail()
                }
            })
    }
}
