/*
 * Presenter that fetches a directory's video list for VideoFragment. getVideoList signs the
 * request bean, sends it as a JSON body to the video list call, and passes the reply through the
 * library's API and scheduler transformers. The attached view then gets either
 * getDirectoryListSuccess with the list or getDirectoryListonFail.
 */
package com.zalbenex.chudictionaryandroid.ui.video.present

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
import com.zalbenex.chudictionaryandroid.ui.video.VideoFragment
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class VideoFP : XPresent<VideoFragment>() {
    fun getVideoList(bean: DirectorInfoBean) {
        // Signed as in DirectoryFP: every other field is set before the sign, and the sign before
        // toJson.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        // A new Gson with default settings, so the bean's field names become the JSON keys.
        val json = Gson().toJson(bean)
        val parse = MediaType.parse("application/json; charset=utf-8")
        // The body is sent as UTF-8 JSON, the type set just above.
        val requestBody = RequestBody.create(parse, json)
        Api.getDyService()
            .getVideoList(requestBody)
            .compose(XApi.getApiTransformer())
            .compose(XApi.getScheduler(v))
            .subscribe(object : ApiSubscriber<BaseModel<DirctionaryListModel>>() {
                // Code 200 with data calls success; any other answer or a network failure ends
                // the refresh through getDirectoryListonFail.
                override fun onNext(response: BaseModel<DirctionaryListModel>) {
                    if (response.code == 200 && response.data != null) {
                        // The null check in the condition is why !! cannot throw here.
                        v.getDirectoryListSuccess(response.data!!)
                    } else {
                        v.getDirectoryListonFail()
                    }
                }

                // The NetError is not passed on; the view is only told that loading failed.
                override fun onFail(error: NetError) {
                    v.getDirectoryListonFail()
                }
            })
    }
}
