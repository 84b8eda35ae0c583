/*
 * One third-party link entry: a name, a sort position, separate logos for Chinese and global
 * display, and its URL.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class MThirdParty implements Serializable {
    //第三方名称
    public String partyName;
    //排序
    public int partySort;
    //第三方logo（中文）
    public String partyLogoCn;
    //第三方logo（国际）
    public String partyLogoGlobal;
    //第三方链接
    public String partyUrl;
}
