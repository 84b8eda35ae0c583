/*
 * Response for a directory's details: a VIP marker kept as a string, the remaining purchase count,
 * stroke entries, the character list and a url.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

//目录详情
public class DirectoryDetailModel implements Serializable {
    public String isVip; //是否会员

    public int surplusNum; //剩余购买数量
    public List<StrokesDetailsInfo> strokes; //笔画

    public List<DirectoryDetailInfo> chineseList; //汉字列表
    public String url; //地址
}
