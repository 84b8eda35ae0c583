/*
 * Presenter for the chat screen that sends two kinds of network requests and hands the results
 * back to the attached ChatActivity. One uploads a local file as a multipart form part and passes
 * the returned URL back with the caller's uuid. The other signs an order bean, posts it as JSON
 * and reports the response. Both chains pass through the same transformer, scheduler and lifecycle
 * binding before subscribing, so results reach the view through its callbacks rather than as
 * return values.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.present;

import cn.droidlover.xdroidmvp.bean.BaseModel;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.util.AppUtil;

import com.zalbenex.chudictionaryandroid.net.Api;
import com.zalbenex.chudictionaryandroid.reqBean.OrderBuyBean;
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils;
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatActivity;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatAP extends XPresent<ChatActivity> {

    //上传成功返回图片参数
    public void uploadFile(String path, String uuid) {
        // The whole file is sent as an octet-stream part named "file" under the file's own name.
        // Only part 0 of the built body goes to the service, together with the uuid and a fixed
        // tag string.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("file", file.getName(), fileBody);
        Api.getDyServices().uploadFile(builder.build().part(0), uuid, "zidian")
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel result) {
                        // Only a non-null result with code 0 reaches the view, and the uuid is
                        // handed back unchanged so the view can match the URL to its request.
                        if (result != null && result.code == 0) {
                            getV().uploadFile(result.url, uuid);
                        }
                    }
                });
    }

    /**
     * 获取音频接口
     */
    public void getBuyVoice(OrderBuyBean bean) {
        // The MD5 is taken before bean.sign is assigned, so ReqBeanUtils sees whatever sign held
        // at that point. The digest is then stored on the bean, and the JSON body carries it with
        // the other fields.
        String sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean));
        bean.sign = sign;
        String json = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Api.getDyServices().getBuyVoice(body)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The progress dialog is hidden on both failure and success, so it is
                        // closed whichever way the request ends.
                        getV().hideProgressDialog();
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        getV().hideProgressDialog();
                        // Unlike uploadFile, the model is passed on without checking its code,
                        // which leaves that check to the view.
                        getV().getBuyVoiceSuccess(model);
                    }
                });
    }
}
