package com.zalbenex.chudictionaryandroid.ui.chat.normal;

// Frame kind on the chat socket. The stand-in chat server (stubs/server, stubserver.chat) uses the same codes.
public enum MsgTypeEnum {

    REQUEST(1),
    RESPONSE(2);

    private final int code;

    private MsgTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
