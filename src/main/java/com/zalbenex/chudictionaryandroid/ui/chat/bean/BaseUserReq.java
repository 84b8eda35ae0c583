/*
 * Inbound envelope that each server JSON frame is parsed into; data carries the reply body.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.bean;

/***
 * 用户聊天请求body
 */

public class BaseUserReq {

    /**
     * 消息类型
     */
    public int msgType;

    /**
     * 业务命令
     */
    public int command;

    public UserChatReq data;
}
