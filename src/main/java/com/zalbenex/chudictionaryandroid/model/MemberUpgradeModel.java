/*
 * Holds two lists of the same MMemberUpgrade type, one for membership upgrades and one for
 * directory categories.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会员升级实体
 */
public class MemberUpgradeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    //会员升级集合
    public List<MMemberUpgrade> memberList;
    //变貌辞典分类集合
    public List<MMemberUpgrade> directoryList;
}
