/*
 * One record type carries both initial fields and vowel fields side by side. An unset field keeps
 * its Java default, null for strings and 0 for ints, so a record can have only one group filled.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * 声母韵母实体
 */
public class InitialsVowelsInfo implements Serializable {
    public int initialId; //"initial_id": 字母ID,
    public String initialName;  //"initial_name": 字母名称,
    public int initialSort;
    public int initialState;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public String remark;
    public String addedTime;
    public String searchValue;
    public int vowelId;
    public String vowelName;
    public int vowelSort;
    public int vowelState;
    public int vowelClassify;
}
