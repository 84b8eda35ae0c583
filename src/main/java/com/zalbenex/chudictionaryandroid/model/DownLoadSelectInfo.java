/*
 * Holds one downloadable character's image url and selected state together with the options chosen
 * for it, the same set that DownLoadPdfModel.ControlData carries. The scene, cartoon, real and
 * calligraphy options are strings here, while the rest are booleans.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//下载选项
public class DownLoadSelectInfo implements Serializable {

    //是选中的字 图片地址
    public String imageUrl;
    //是否select
    public boolean select;

    public boolean isCharacterTranslation; //条目释义
    public boolean isPinyinName; //拼音
    /**
     * A String, not a boolean as in ControlData.isCharacterScene, so copying between the two needs
     * a conversion; the same holds for the cartoon, real and calligraphy options.
     */
    public String isCharacterScene; //场景造字
    public boolean isCharacterStructure; //字构图
    public boolean isCharacterInterpretation; //传统解字
    public boolean isCharacterEtymologyRemark; //起源
    public String isCharacterCartoon; //字形演变图—卡通
    public String isCharacterReal; //字形演变图—真实
    public String isCharacterCalligraphy; //书法字体图
    public boolean isWriteFrame; //写字框
    public String characterCode; //汉字编码
    public String pdfLanguage; //标题语言

    /**
     * Prints every field; the string fields are quoted and the booleans are not.
     */
    @Override
    public String toString() {
        return "DownLoadSelectInfo{" +
                "imageUrl='" + imageUrl + '\'' +
                ", select=" + select +
                ", isCharacterTranslation=" + isCharacterTranslation +
                ", isPinyinName=" + isPinyinName +
                ", isCharacterScene='" + isCharacterScene + '\'' +
                ", isCharacterStructure=" + isCharacterStructure +
                ", isCharacterInterpretation=" + isCharacterInterpretation +
                ", isCharacterEtymologyRemark=" + isCharacterEtymologyRemark +
                ", isCharacterCartoon='" + isCharacterCartoon + '\'' +
                ", isCharacterReal='" + isCharacterReal + '\'' +
                ", isCharacterCalligraphy='" + isCharacterCalligraphy + '\'' +
                ", isWriteFrame=" + isWriteFrame +
                ", characterCode='" + characterCode + '\'' +
                ", pdfLanguage='" + pdfLanguage + '\'' +
                '}';
    }
}
