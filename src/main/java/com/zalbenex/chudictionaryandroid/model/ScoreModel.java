/*
 * Wraps a paged points list with its total, page size and page number. The balance here is a
 * String, unlike the Integer in ScoreInfo.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

/**
 * 积分实体
 */
public class ScoreModel implements Serializable {

    //积分余额
    public String scoreBalance;
    public int total;     //总数

    public List<ScoreInfo> list;
    public int pageSize;   //一页数量
    public int pageNum;    //页数

    public List<ScoreInfo> scoreList;

}
