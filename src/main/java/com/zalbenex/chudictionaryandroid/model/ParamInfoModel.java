package com.zalbenex.chudictionaryandroid.model;

/**
 * 后台参数配置实体
 */

public class ParamInfoModel {
    //最小提现额（美元）
    public String minWithdrawAmount;
    //续费协议
    public String renewalAgreement;
    //隐私政策
    public String privacyPolicy;
    //帮助中心
    public String helpCenter;
    //邀请注册
    public String invitationRegister;
    //关于我们
    public String aboutUs;

    //APP版本
    public String versionId;
    //版本号
    public String versionCode;
    //版本状态
    public String versionState;
    //版本链接
    public String versionUrl;
    //更新态度
    public int versionAttitude;
    //更新内容
    public String versionContent;
    //版本类型
    public String versionType;
    //app端类型
    public String versionAppType;

}
