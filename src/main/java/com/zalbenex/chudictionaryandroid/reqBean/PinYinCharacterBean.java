/*
 * Paged pinyin character query in which every parameter is a String, so unset ones are written as
 * "null".
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class PinYinCharacterBean extends BaseReqBean {
    public String pageNo;
    public String pageSize;

    public String initialName;

    public String pinyinTone;

    public String vowelName;

    public PinYinCharacterBean() {
        super.getBaseReqData();
    }

}
