package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//文章信息
public class ArticleInfo implements Serializable {
    /**
     * advertPlacement has the same name and int type as in AdvertInfo, and reads 0 when unset.
     */
    public int advertPlacement; //广告位置
    public String articleCode; //文章编码
    public String articleTitle; //文章标题
    public String articleCover; //文章封面图片地址
    public String articleAuthor; //作者
    public String articleContent; //文章内容

}
