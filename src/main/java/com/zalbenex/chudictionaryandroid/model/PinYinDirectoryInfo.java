package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * 拼音辞典Info
 */
public class PinYinDirectoryInfo   implements Serializable {

    /**
     * One record type for pinyin, directory and character fields. PinYinDirectoryModel uses it
     * both for directoryDetail and for moreChineseCharacters.
     */
    public int pinyinId; //拼音ID,
    public  String pinyinName; //拼音名称,
    public String pinyinCode;   //拼音代码,
    public String pinyinAudioWoman; //拼音的音频（女）,
    public String pinyinAudioMan; // 拼音的音频（男）,
    public String pinyinAudioGirl; //拼音的音频（小孩）,
    public String pinyinAudioBoy;  //拼音的音频（老人）,
    /**
     * An int, so an unset tone reads as 0.
     */
    public int pinyinTone;   //声调（四个）,
    /**
     * Here 1 means available and 0 means withdrawn. An unset int also reads as 0, so a missing
     * value looks withdrawn. directoryState below follows the same rule.
     */
    public int pinyinState;   // 状态 1-正常 0-拼音下架,
    public String pinyinLogos;
    public String createBy; // 创建者,
    public String createTime; // 创建时间,
    public String updateBy; // 更新者,
    public String updateTime; // 拼音更新时间,
    public String remark; // 拼音备注,
    public String addedTime; // 添加时间
    public String initialName;
    public String vowelName;
    public String pinyinRepresentative; //拼音代表汉字

    public String sentenceId;
    public int characterId;
    public String characterCode;
    public String characterMark;

    public String characterStructureDiagram;
    public String characterName;


    public String directoryBgUrl;
    public String directoryLogoUrl;
    public String pinyinRelevant; //拼音相关汉字
    public int parentId; //父辞典目录id,
    public int directoryState; //状态(0:下架 1:上架 ),
    /**
     * All three prices are whole ints, and this class has no currency field.
     */
    public int directoryOriginalPrice; //原价
    public int directoryProxyPrice ; //代理价
    public int directoryPrice; //售价,
    public int directorySort; //排序
    public int directoryId; //目录id

    public int directoryClassify; //1 一级目录，2 二级目录,
    public String directoryContent1; //目录内容1
    public String directoryContent2; //目录内容2

    public String pinyinVideoUrls; //视频地址,
    public String pinyinVideoPics; //封面图地址,

    public String toneStr; //拼音前缀

    public String appType;
    public String searchValue;
}
