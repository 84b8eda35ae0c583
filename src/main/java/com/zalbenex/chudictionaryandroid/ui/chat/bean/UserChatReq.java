package com.zalbenex.chudictionaryandroid.ui.chat.bean;

import java.util.Date;
import java.util.List;

/***
 * 与服务端之间的传输bean
 */

public class UserChatReq extends UserBaseReq {

    public int code;

    public String msg;
    /**
     * 系统科室id
     */
    public String sysUserId;


    public Date createTime;
    /***
     * 客服分页
     */
    public int nextMessageId;
    public List<UserChatReq> list;
    public int clientServiceId;
    public String clientServiceName;

    /**
     * uuid
     */
    public String uuid;

    /**
     * 消息的 from 是否管理员   CLIENT(1, "客户端"),ADMIN(2, "管理员");
     */
    public Integer fromType;

    /**
     * 是客服还是用户
     */
    public String appType;
    /**
     * 消息的 to 是否管理员  CLIENT(1, "客户端"),ADMIN(2, "管理员");
     */
    public Integer toType;

    /**
     * 发送者id
     */
    public Integer from;
    /**
     * 接收者id
     */
    public Integer to;
    /**
     * 查询消息起始id
     */
    public Long messageId;
    /**
     * 客服带有状态
     */
    public Integer status;
    /**
     * 用户端：对应的管理员id 。管理员端： 对应用户id
     */
    public Integer uid;
    /**
     * 消息的管理员权限
     */
    public Integer adminType;

    /**
     * 消息关联消息人来源 USER 用户 STOREHOUSE 仓储 EQUIPMENT 设备
     */
    public String toAppType;
    /**
     * 消息内容型（单条消息，消息组【多个不同消息】）
     */
    public Integer chatMessageType;

    public ChatMessage chatMessage;

    public ChatMessage content;
}
