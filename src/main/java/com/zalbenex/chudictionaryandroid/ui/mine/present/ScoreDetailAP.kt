/*
 * Fetches a user's score detail and income for MyScoreDetailActivity through signed JSON requests.
 * Both methods sign the bean with an MD5 of its contents, serialize it with Gson into a request
 * body, call the service and subscribe, hiding the progress dialog in every callback. The score
 * detail result reaches the view only on code 200, and the income result is never passed to the
 * view.
 */
package com.zalbenex.chudictionaryandroid.ui.mine.present

import cn.droidlover.xdroidmvp.bean.BaseModel
import cn.droidlover.xdroidmvp.mvp.XPresent
import cn.droidlover.xdroidmvp.net.ApiSubscriber
import cn.droidlover.xdroidmvp.net.NetError
import cn.droidlover.xdroidmvp.net.XApi
import cn.droidlover.xdroidmvp.util.AppUtil

import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel
import com.zalbenex.chudictionaryandroid.model.ScoreModel
import com.zalbenex.chudictionaryandroid.net.Api
import com.zalbenex.chudictionaryandroid.reqBean.CharactersReqBean
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyScoreDetailActivity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

class ScoreDetailAP : XPresent<MyScoreDetailActivity>() {

    //    获取用户积分明细
    fun getUserScoreDetail(loginBean: CharactersReqBean) {
        loginBean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(loginBean))
        val gson = Gson()
        val jsonStr = gson.toJson(loginBean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        Api.getDyService().getUserScoreDetail(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(v.bindToLifecycle())
                .subscribe(object : ApiSubscriber<BaseModel<ScoreModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                    }

                    // Code 200 passes the cast ScoreModel to the view, and a null data field makes
                    // that cast throw; any other code reports through getBeInvitedUsersFail.
                    override fun onNext(result: BaseModel<ScoreModel>) {
                        v.hideProgressDialog()
                        if (result.code == 200) {
                            v.getUserScoreDetailSuccess(result.data as ScoreModel)
                        } else {
                            v.getBeInvitedUsersFail()
                        }
                    }

                })
    }

    /**
     * Requests the user's income: only a network failure reaches the view, through
     * getBeInvitedUsersFail, and a successful reply just hides the dialog.
     */
    fun getUserIncome(bean: CharactersReqBean) {
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean))
        val gson = Gson()
        val jsonStr = gson.toJson(bean)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
        // Here the scheduler overload that takes the view is used, with no separate
        // bindToLifecycle step as in getUserScoreDetail.
        Api.getDyService().getUserIncome(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler(v))
                .subscribe(object : ApiSubscriber<BaseModel<BeInvitedUsersModel>>() {
                    override fun onFail(error: NetError) {
                        v.hideProgressDialog()
                        v.getBeInvitedUsersFail()
                    }

                    override fun onNext(result: BaseModel<BeInvitedUsersModel>) {
                        v.hideProgressDialog()
                    }

                })
    }
    }
