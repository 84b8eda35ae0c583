package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * 笔顺详情实体
 */
public class StrokesCornerDetailsInfo implements Serializable {
    /**
     * The fields drop the strokes prefix that StrokesDetailsInfo uses, for example code instead of
     * strokesCode.
     */
    public String code;//笔顺编码
    public String name; //笔顺名称
    public String mark; // 笔顺部类
    public String binary; // 笔顺二进制
    public int fontLibrary; // 字库
    public String createTime; // 创建时间

}
