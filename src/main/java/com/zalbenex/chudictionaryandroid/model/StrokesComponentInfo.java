package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * 部件详情实体
 */
public class StrokesComponentInfo implements Serializable {

    /**
     * componentId is a String, for example "58", while strokesId, componentFontLibrary and
     * componentClassify are ints that read 0 when unset.
     */
    public String componentId; // "58", "部首ID",
    public String componentName;// 部首名称
    public String componentCode; // "部首编码",
    public String componentMark; // 部首部类
    public String componentBinary; // 部首二进制
    public String componentWrite; // 部首写法
    public String componentInterpretation; // 部首解释
    public String componentVowel; // 部首韵母
    public String componentPinyin; // 部首拼音
    public int strokesId;
    public String componentAudioMan; // （男）",
    public String componentAudioWoman; //（女） ",
    public String componentAudioBoy; // 小孩",
    public String componentAudioGirl; // "老人",
    public String componentVideoUrls;// 视频地址",
    public String componentVideoPics; // 封面图地址",
    public String componentScene;  // 部首场景",
    public String componentDeformation;  // 部首变形",
    /**
     * A nested object that is separate from the componentDeformation String. It can be null while
     * componentDeformation is set.
     */
    public StrokesDeformationData deformationData; // 变形集合"",
    public int componentFontLibrary; //部首字库,
    public int componentClassify; //部首类型
    public int strokesState;


}
