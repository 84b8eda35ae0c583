package com.zalbenex.chudictionaryandroid.model;

import java.util.List;

/**
 * 第三方实体
 */
public class PartyInfoModel {
    //第三方集合
    public List<MThirdParty> dataList;
}
