/*
 * Recursive stroke record in which each entry has summary stroke fields and detail fields, and
 * strokesDetails holds child entries of the same type.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

//笔画数据
public class CharactersWordModel implements Serializable {

    private static final long serialVersionUID = 1L;


    public int strokesFontLibrary; //笔画字库
    public String strokesCode; //笔画编码
    public String strokesPinyin; //笔画拼音
    public Integer strokesSort; //笔画数
    public String strokesName; //笔画名
    public String strokesDetailsName; //笔画数据名
    public String strokesDetailsCode; //笔画数据编码
    public String strokesDetailsPinyin; //笔画数据拼音
    public Integer strokesDetailsSort; //笔画数据数
    /**
     * Has no initializer, so it is null until assigned, and the type puts no limit on nesting
     * depth.
     */
    public List<CharactersWordModel> strokesDetails; //笔画数据列表

}
