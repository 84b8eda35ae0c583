/*
 * Generic outbound envelope that pairs a message type and a command code with a payload; the
 * encoder serializes the whole envelope to JSON.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.bean;

import com.zalbenex.chudictionaryandroid.ui.chat.normal.CommandEnum;
import com.zalbenex.chudictionaryandroid.ui.chat.normal.MsgTypeEnum;

public class MsgModel<T> {
    public MsgModel() {

    }

    public MsgModel(Integer msgType, Integer command) {
        this.msgType = msgType;
        this.command = command;
    }

    /**
     * Builds an envelope from enum codes, so LOGIN gives command 1001; neither enum may be null.
     */
    public static <T> MsgModel<T> compose(T resp, MsgTypeEnum msgTypeEnum, CommandEnum commandEnum) {
        MsgModel<T> msgModel = new MsgModel<>();
        msgModel.msgType = msgTypeEnum.getCode();
        msgModel.command = commandEnum.getCode();
        msgModel.data = resp;
        return msgModel;
    }

    /**
     * 消息类型
     */
    public Integer msgType;
    /**
     * 业务命令
     */
    public Integer command;
    public T data;
}
