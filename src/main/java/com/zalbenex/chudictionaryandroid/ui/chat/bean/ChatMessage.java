/*
 * Media attachment details carried in chat payloads; boxed fields stay null when the JSON omits
 * them.
 */
package com.zalbenex.chudictionaryandroid.ui.chat.bean;

public class ChatMessage {


    /**
     * 图片、视频的比例
     */
    public Integer height;
    public Integer width;
    /**
     * 视频的时间
     */
    public Integer duration;
    /**
     * 视频、文件、图片等的url
     */
    public String url;
    /**
     * 文件的文件名
     */
    public String text;
}
