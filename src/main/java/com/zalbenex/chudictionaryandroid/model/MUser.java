/*
 * Holds the user's account data, counters and balances as public fields, with many numbers and
 * dates kept as strings. getUserExpireDate guards against a missing expiry, and toString builds a
 * log line from most fields. Unlike most models beside it, the class does not implement
 * Serializable.
 */
package com.zalbenex.chudictionaryandroid.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

/**
 * 用户实体
 *
 */
public class MUser {
    /**
     * Left out of toString, as are userDownloadEmail and userIsMember.
     */
    public int id;
    //用户id
    public String userId;
    //用户来源
    public String userSource;
    //用户标识
    public String userMark;
    //邮箱
    public String userEmail;
    //密码
    public String userPassword;
    public String userDownloadEmail;

    public String searchValue;

    //用户途径 1-官网注册2-客户端注册
    public String userWay;
    //用户状态 0正常 1封号
    public int userClassify;
    //用户头像
    public String userPhoto;
    //用户昵称
    public String userNick;
    //用户已学习课程次数
    public String userNumStudy;
    //用户已识别诗词句次数
    public String userNumPoems;
    //用户到期时间
    public String userExpireDate;
    // 用户状态 0正常 1冻结
    public String userState;
    //用户注册时间
    public String createTime;
    // 用户阶段 1-注册用户 2-买过产品
    public String userPhase;
    //用户邀请他人id
    public String userInviteId;
    //用户邀请他人code
    public String userInviteCode;
   //用户邀请他人链接
    public String userInviteUrl;
    //用户可视提现余额
    public String userBalance;
    //用户已提现余额
    public String userBalanceWithdraw;
    //用户冻结余额
    public String userBalanceFreeze;
    //会员是否被续费 0 未续费 1续费
    public int userIsMember;
    // 用户所有下线
    public String userOfflineNum;
    //每天搜索汉字次数
    public String timesEverydaySearchWord;
    //每天听读汉字次数
    public String timesEverydayLookMp3;
    //app端类型
    public String appType;

    /**
     * Returns an empty string when userExpireDate is null or empty, so callers never get null on
     * that path. Otherwise the stored value is passed to a SimpleDateFormat with the yyyy-MM-dd
     * pattern. A new formatter is made on each call, so no formatter instance is shared between
     * callers.
     */
    public String getUserExpireDate(){
        String str = "";
        if(userExpireDate != null && !TextUtils.isEmpty(userExpireDate.toString())){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            str =  sdf.format(userExpireDate);
        }

        return str;
    }

    /**
     * Reads the raw userExpireDate field rather than the getter, so logs show the value as stored.
     * Unset strings appear as null.
     */
    @Override
    public String toString() {
        return "MUser{" +
                "userId='" + userId + '\'' +
                ", userSource='" + userSource + '\'' +
                ", userMark='" + userMark + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", searchValue='" + searchValue + '\'' +
                ", userWay=" + userWay +
                ", userClassify=" + userClassify +
                ", userPhoto='" + userPhoto + '\'' +
                ", userNick='" + userNick + '\'' +
                ", userNumStudy=" + userNumStudy +
                ", userNumPoems=" + userNumPoems +
                ", userExpireDate=" + userExpireDate +
                ", userState=" + userState +
                ", createTime=" + createTime +
                ", userPhase=" + userPhase +
                ", userInviteId=" + userInviteId +
                ", userInviteCode='" + userInviteCode + '\'' +
                ", userInviteUrl='" + userInviteUrl + '\'' +
                ", userBalance=" + userBalance +
                ", userBalanceWithdraw=" + userBalanceWithdraw +
                ", userBalanceFreeze=" + userBalanceFreeze +
                ", userOfflineNum=" + userOfflineNum +

                ", timesEverydaySearchWord=" + timesEverydaySearchWord +
                ", timesEverydayLookMp3=" + timesEverydayLookMp3 +
                ", appType='" + appType + '\'' +
                '}';
    }
}
