package com.zalbenex.chudictionaryandroid.ui.chat.normal;

// Who is at each end of a chat message (UserChatReq: CLIENT(1, "客户端"), ADMIN(2, "管理员")).
// The stand-in chat server (stubs/server, stubserver.chat) uses the same codes.
public enum UserTypeEnum {

    APP_USER(1),
    CLIENT_SERVICE(2);

    private final int code;

    private UserTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
