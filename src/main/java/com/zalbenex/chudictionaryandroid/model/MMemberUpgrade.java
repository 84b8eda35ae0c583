package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * MemberUpgradeModel uses this one type for both memberList and directoryList. isCheck and
 * isShowInner are selection and expand flags that start false.
 */
public class MMemberUpgrade implements Serializable {

    //会员升级id
    public int upgradeId;
    public String dataType;
    //会员升级名称
    public String upgradeName;
    //变貌辞典目录id
    public int directoryId;
    //父目录id
    public int parentId;
    //原价
    public int originalPrice;
    //变貌辞典目录名称
    public String directoryName;
    //升级会员周期
    public String upgradeUnit;
    //变貌辞典目录排序
    public int directorySort;
    //排序
    public int upgradeSort;
    //是否选中
    public boolean isCheck = false;
    //是否显示二级
    public boolean isShowInner = false;
    //售价
    public int sellPrice;
    //升级会员描述（多的说明文字）
    public String upgradeRemark;
    //货币单位
    public String currencyUnit;
}
