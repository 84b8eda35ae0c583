/*
 * Bundles one character's language record and pinyin directory record, each with learned and
 * collected flags, which default to false.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//汉字信息
public class ChineseCharacterModel implements Serializable {
    // 汉字学习是否标记
    public boolean chineseCharacterLearn;
    // 汉字收藏是否标记
    public boolean chineseCharacterCollect;

    public ChineseCharacterLanguageInfo chineseCharacterLanguage;//汉字语言

    //拼音学习是否标记
    public boolean pinyinLearn;
    //拼音收藏是否标记
    public boolean pinyinCollect;

    //拼音目录数据
    public PinYinDirectoryInfo pinyin;
}
