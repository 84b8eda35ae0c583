/*
 * Base request carrying the token that the server issues at login and that heartbeats send back.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.bean;

public class UserBaseReq {

    /**
     * 客户端和服务端心跳交互使用
     */
    public String token;
}
