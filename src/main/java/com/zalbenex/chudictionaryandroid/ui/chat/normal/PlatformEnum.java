package com.zalbenex.chudictionaryandroid.ui.chat.normal;

// Platform sent with the chat login; 1 as in BaseReqBean.sysType. The stand-in chat server uses the same code.
public enum PlatformEnum {

    ANDROID(1);

    private final int code;

    private PlatformEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
