/*
 * Holds one collected entry for a user, linking a directory and a keyword by id and code, with
 * font-library numbers, app type and timestamps. Unset ints stay 0 and unset strings stay null.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class LearnCollectInfo implements Serializable {

    public int collectId; //"collect_id": 收藏表，

    public String userId; //用户ID,
    public int directoryId; //"directory_id": 汉字目录id,
    public int directoryClassify;
    public int characterFontLibrary;
    public int keywordId; //"keyword_id": 关键字id,
    public String keywordCode; //"atlas_keyword_code": 关键字编码,
    public String keywordName;
    public int keywordFontLibrary;
    public String appType;
    public String createTime;
    public String remark;
    public String updateTime;
}
