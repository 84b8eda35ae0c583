package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * Every numeric field is a boxed Integer that stays null when unset. Unboxing a null into int
 * throws NullPointerException, so check before doing arithmetic or comparisons.
 */
public class BeInvitedUsersInfo implements Serializable {

    public Integer id; //主键id
    public Integer agencyId; //所属机构ID
    public String createBy; //创建人
    /**
     * Timestamps and dates stay plain strings; no parsing or format check happens here.
     */
    public String createTime; //创建时间
    public String remark; //备注
    public String searchValue; //搜索值
    public String updateBy; //更新人
    public String updateTime; //更新时间
    public String appType; //产品编码
    public Integer incomeBalance; //变动余额
    public Integer incomeChange; //变动值
    public Integer incomeClassify; //收入分类id
    public Integer incomeClassifyId; //赠送分类id
    public String incomeContent; //收入内容
    public Integer incomeId; //流水编码
    public String incomeName; //收入名称
    public Integer scoreNum; //积分
    public Integer timesEverydayLookMp3; //每天可浏览音频次
    public Integer timesEverydaySearchWord; //每天可搜索词次
    public Integer timesLookKeywork; //可查看关键词数
    /**
     * Balances are whole-number Integers, not a decimal type, and each may be null.
     */
    public Integer userBalance; //用户余额
    public Integer userBalanceFreeze; //冻结余额
    public Integer userBalanceWithdraw; //可提现余额
    public Integer userClassify; //用户类型
    public Integer userClassifyLevel; //会员等级
    public Integer userClassifyTime; //会员购买时长
    public String userEmail; //用户邮箱
    public String userExpireDate; //会员到期日期
    public String userId; //用户编码
    public String userInviteCode; //用户邀请码
    public String userInviteId; //邀请方id
    public String userInviteUrl; //用户邀请码地址
    public String userMark; //用户标记
    public String userNick; //用户昵称
    public Integer userNumPoems; //古诗学习数量
    public Integer userNumStudy; //学习数量
    public Integer userOfflineNum; //线下人数
    public String userOpenId; //用户微信唯一码
    public String userPassword; //用户密码
    public String userPhase; //用户阶段标记
    public String userPhone; //用户手机号
    public String userPhoto; //用户头像
    public Integer userProxy; //用户是否代理
    public String userPushToken; //用户推送token
    public Integer userPushType; //用户推送方式
    public String userSource; //用户来源
    public Integer userState; //用户状态
    public String userToken; //用户token
    public Integer userWay; //用户渠道来源
    public String currentApkVersion; //当前安卓版本
}
