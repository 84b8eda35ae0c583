/*
 * Holds the full detail of one stroke-order entry. It covers text forms in several writing styles,
 * audio in four voices, video, pinyin, translation, collect and learn flags, and a nested
 * StrokesLanguageInfo. toString prints every field except strokesScene.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class StrokesDetailsInfo implements Serializable {
    public String strokesPencil;// 钢笔描写",
    public String strokesCalligraphy; // 书法",
    public String strokesName; // 笔顺名称",
    public String strokesBasicStrokes; // "基本笔顺",
    public String strokesCartoon; // "动画",
    public String strokesConferenceChineseCharacters;// 会议汉字",
    public String strokesWrite; // "粉笔字",
    public String strokesCode; // "笔顺编码",
    public String strokesVideoUrls; // "视频地址",
    /**
     * strokesFontLibrary, strokesState and strokesId are ints, so they read 0 when never set.
     */
    public int strokesFontLibrary; // "字库",
    public String strokesPinyin; // "拼音",
    public String strokesDeformation;//部首变形",
    public String strokesVideoPics; // "封面图地址",
    public String strokesOracle; // "甲骨文",
    public int strokesState;
    public int strokesId; // "笔顺编码ID",
    public String strokesAudioWoman; // "音频地址(女)",
    public String strokesAudioBoy; // 音频地址(小孩)",
    public String strokesAudioGirl; // 音频地址(老人)",
    public String createTime; // "日期时间格式",
    public String strokesPenChineseCharacter;// 汉字钢笔字"，
    public String strokesAudioMan;// 部首音频地址（男）",
    public String strokesParticil; // （笔顺）",
    public String characterTranslation; // 汉字翻译
    /**
     * Primitive booleans, so an entry whose flags were never set reads as not collected and not
     * learned.
     */
    public boolean isCollect;  // 是否收藏
    public boolean isLearn;  // 华友生词是否学过
    public String strokesScene;  // 场景

    /**
     * May be null. StrokesLanguageInfo declares no toString, so toString here prints it in
     * Object's default class-name-and-hash form, or as null.
     */
    public StrokesLanguageInfo strokesLanguage; //笔顺语言解析信息

    /**
     * Concatenates fields in a fixed order. strokesScene is not part of it, so that field never
     * appears in this text.
     */
    @Override
    public String toString() {
        return "StrokesDetailsInfo{" +
                "strokesPencil='" + strokesPencil + '\'' +
                ", strokesCalligraphy='" + strokesCalligraphy + '\'' +
                ", strokesName='" + strokesName + '\'' +
                ", strokesBasicStrokes='" + strokesBasicStrokes + '\'' +
                ", strokesCartoon='" + strokesCartoon + '\'' +
                ", strokesConferenceChineseCharacters='" + strokesConferenceChineseCharacters + '\'' +
                ", strokesWrite='" + strokesWrite + '\'' +
                ", strokesCode='" + strokesCode + '\'' +
                ", strokesVideoUrls='" + strokesVideoUrls + '\'' +
                ", strokesFontLibrary=" + strokesFontLibrary +
                ", strokesPinyin='" + strokesPinyin + '\'' +
                ", strokesDeformation='" + strokesDeformation + '\'' +
                ", strokesVideoPics='" + strokesVideoPics + '\'' +
                ", strokesOracle='" + strokesOracle + '\'' +
                ", strokesState=" + strokesState +
                ", strokesId=" + strokesId +
                ", strokesAudioWoman='" + strokesAudioWoman + '\'' +
                ", strokesAudioBoy='" + strokesAudioBoy + '\'' +
                ", strokesAudioGirl='" + strokesAudioGirl + '\'' +
                ", createTime='" + createTime + '\'' +
                ", strokesPenChineseCharacter='" + strokesPenChineseCharacter + '\'' +
                ", strokesAudioMan='" + strokesAudioMan + '\'' +
                ", strokesParticil='" + strokesParticil + '\'' +
                ", characterTranslation='" + characterTranslation + '\'' +
                ", isCollect=" + isCollect +
                ", isLearn=" + isLearn +
                ", strokesLanguage=" + strokesLanguage +
                '}';
    }
}
