/*
 * Login body, filled from the handler's constructor values when the channel becomes active.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.bean;

public class UserLoginReq extends UserBaseReq{

    /**
     * 登录类型
     */
    public int loginType;
    /**
     * 用户类型
     */
    public Integer userType;
    /**
     * 应用类型
     */
    public String appType;

    public Integer uid;
    /**
     * 平台
     */
    public Integer platform;

}
