/*
 * Holds one language's reading of a stroke: its code, interpretation, length, shape, name and
 * position. It declares no toString, so it prints in Object's default form.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class StrokesLanguageInfo implements Serializable {

    public String languageId;
    public String strokesCode; // "001",
    public String  strokesInterpretation; // "笔顺解析",
    public int  strokesLanguageId; // "笔顺解析ID",
    public String  strokesLength; // "笔顺长度",
    public String  createTime; // "日期时间格式",
    public  String strokesShape; // "笔顺形象",
    public  String strokesName; // "笔顺名称",
    public  String strokesPosition; // "笔顺部位"
}
