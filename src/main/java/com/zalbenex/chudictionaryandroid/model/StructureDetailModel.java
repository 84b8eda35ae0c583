/*
 * Payload of getStructureDetails: StructureDetailInfo entries plus the remaining count and VIP
 * flag.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

public class StructureDetailModel implements Serializable {

    public List<StructureDetailInfo> chineseList;
    //剩余收口
    public int surplusNum;
    //是否VIP 0非VIP；1VIP
    public String isVip;
}
