/*
 * Carries one page of invited-user records with paging counts and balance totals, which are kept
 * as strings rather than numbers, plus a separate list of browsing records.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

public class BeInvitedUsersModel implements Serializable {

    public List<BeInvitedUsersInfo> list; //数据列表
    public int total; //总条数
    public String totalBalance; //总余额
    public String userBalance; //可提现余额
    public int pageSize; //每页条数
    public int pages; //总页数
    public String rechargeBalance; //充值余额

    public List<LearnCollectInfo> dataList; //浏览列表

}
