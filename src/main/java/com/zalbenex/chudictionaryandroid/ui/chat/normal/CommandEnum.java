/*
 * Command codes shared with the server: 1xxx for session control, 2xxx for chat traffic and 3xxx
 * for status notices; the handler compares inbound command ints against getCode().
 */
package com.zalbenex.chudictionaryandroid.ui.chat.normal;

public enum CommandEnum {

    LOGIN(1001, "登录请求"),
    HEARTBEAT(1002, "心跳请求"),
    FORCE_LOGOUT(1003, "强退通知"),
    ADMIN_ONLINE(1004, "客服上线"),
    ADMIN_UPDATE(1005, "客服变更"),
    ADMIN_STOP(1006, "客服结束受理"),

    CHAT(2001, "聊天消息"),CHAT_SEND_ACT(2002, "已送达"),
    CHAT_READ_ACT(2003, "已读回执"),
    OFFLINE_MESSAGE(2004, "离线消息"),
    PENDING_USERS(2005, "待受理用户"),
    HISTORY_MESSAGE(2006, "历史消息"),

    /**
     * 用户和用户相关信息内容通知（状态变更，自定义的消息 url 订单 意见反馈内容）
     */
    USER_STATUS_UPDATE(3001, "用户状态变更"),ADMIN_STATUS_UPDATE(3002, "管理员状态变更");



    private final int code;

    private final String desc;

    /**
     * Codes travel as plain ints, so changing one stops inbound frames that still carry the old
     * value from matching.
     */
    private CommandEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
