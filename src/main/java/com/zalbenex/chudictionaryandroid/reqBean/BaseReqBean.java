/*
 * Defines the common parameters that every request bean inherits and fills them from app settings
 * and stored preferences. Subclass constructors call getBaseReqData, so each new bean carries the
 * token, user id, device mark and language current when it is built. ReqBeanUtils reads the shared
 * instance from getInstance to build the leading part of each parameter string.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.util.AppUtil;

import com.zalbenex.chudictionaryandroid.App;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import java.util.Locale;

public class BaseReqBean {

    /*app名称 （结构和拼音为structure） (拼音：pinyin)
    （查字组词：zidian） ( 笔顺：strokes )  app_times
    */
    public String appType;
    public String appVersion;
    /*ip地址 手机端传不传都一样 后台自动获取*/
    public String appIP;

    /*1:表示安卓客户端;2:表示IOS客户端;3:表示WINDOWS客户端;*/
    public Integer sysType;
    /*语言ID 默认读取手机语言，也可以手动切换请求值*/
    public String languageId;
    /*用户id，如果未登录传递系统生成ID*/
    public String userId;
    /*token 如果登录带ID  注册时传邮箱*/
    public String appToken;
    public String userMark;

    /**
     * getBaseReqData leaves this unset, so it stays null unless a caller assigns it.
     */
    public String sign;


    public static BaseReqBean reqBean;

    /**
     * Builds the shared instance lazily with the implicit constructor, which does not call
     * getBaseReqData, so its fields stay null until getBaseReqData runs on it.
     */
    public static BaseReqBean getInstance() {
        if (reqBean == null) reqBean = new BaseReqBean();
        return reqBean;
    }


    /**
     * Overwrites every base field except sign on each call. The language falls back to the device
     * locale when nothing is saved, so an English device with no stored choice gets languageId
     * "en". appType and sysType are fixed to "zidian" and 1.
     */
    public void getBaseReqData() {
        appIP = AppUtil.getIpAddress(App.getInstance());
        languageId = SharedPref.getInstance(App.getInstance()).getString("language", Locale.getDefault().getLanguage());
        appToken = SharePreferceUtils.getString("USER_TOKEN");
        appType = "zidian";
        appVersion = AppUtil.getVersionName(App.getInstance());
        userMark = SharePreferceUtils.getString("deviceID");
        userId = SharePreferceUtils.getString("USER_ID");
        sysType = 1;
    }

    @Override
    public String toString() {
        return "BaseReqBean{" +
                "appType='" + appType + '\'' +
                ", sysType=" + sysType +
                ", appVersion='" + appVersion + '\'' +
                ", appIP='" + appIP + '\'' +
                ", userId='" + userId + '\'' +
                ", languageId='" + languageId + '\'' +
                ", appToken='" + appToken + '\'' +
                ", appToken='" + appToken + '\'' +
                ", userMark='" + userMark + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }


}
