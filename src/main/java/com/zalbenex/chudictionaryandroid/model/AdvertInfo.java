package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//广告信息
public class AdvertInfo implements Serializable {
    /**
     * Implements Serializable, so any field added here must be serializable too.
     */
    public int advertPlacement; //广告位置
    public String advertCode; //广告编码
    public String advertName; //广告名称
    public String advertImage; //广告图片
    public String advertUrl; //广告地址
    public String advertData; //广告内容
}
