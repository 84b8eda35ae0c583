/*
 * Serializable record for one character's structure details, the element type of
 * StructureDetailModel.chineseList. Every field is public with no accessors, so code reads and
 * writes values directly. Unset strings stay null, and unset ints and booleans stay 0 and false.
 * Components and their positions are held in six fixed numbered slots rather than a list. The two
 * lists are the only fields given a starting value.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StructureDetailInfo implements Serializable {

    public String wordCode;
    //简体拼音
    public String simplifiedPinyin;
    //繁体
    public String characterName;
    //部件
    public String characterComponent1;
    /**
     * Components and positions are declared in numbered pairs, slots 1 to 6, with no count field,
     * so code that reads them has to check each slot for null rather than stop at a known length.
     */
    public String characterPosition1;
    public String characterComponent2;
    public String characterPosition2;
    public String characterComponent3;
    public String characterPosition3;
    public String characterComponent4;
    public String characterPosition4;
    public String characterComponent5;
    public String characterPosition5;
    public String characterComponent6;
    public String characterPosition6;
    //解释
    public String characterInterpretation;
    //结构
    public String characterStructure;
    //繁体
    public String characterNameTwo;
    //翻译
    public String characterTranslation;
    //结构
    public String characterStructureTwo;
    /**
     * Both lists begin as empty ArrayLists, so an instance made with new can be appended to or
     * iterated without a null check. Code that assigns the field directly can still replace it
     * with null.
     */
    public List<StructureInfo> structureList = new ArrayList<>();
    public List<CharacterTree> wordList = new ArrayList<>();
    public String characterVideoUrls;
    public String characterRemark;
    public String characterVideoPics;

    //全局id
    public int characterId;
    //文字/图片
    public String characterCode;
    //儿媳妇音
    public String characterAudioGirl;
    //老公音
    public String characterAudioMan;
    //老婆音
    public String characterAudioWoman;
    //男孩音
    public String characterAudioBoy;
    //描红
    public String characterWrite;
    //描红二
    public String characterWriteTwo;
    //是否收藏
    public boolean isCollect;
    //是否已学习
    public boolean isLearn;
    //场景
    public String characterScene;
    //部首
    public String characterMark;
    //是否VIP 0非VIP；1VIP
    public String isVip;
    public String characterWordFormation;
    public String characterWordFormationTwo;
    public int characterPalace;
    public int characterFontLibrary;

    @Override
    public String toString() {
        // Prints only a subset of fields, prefixed with the label DirectoryDetailModel rather than
        // this class's name, so that label is what appears in logs. characterCode appears twice,
        // first without quotes. The lists, component slots and ids are not printed.
        return "DirectoryDetailModel{" +
                "characterAudioGirl='" + characterAudioGirl + '\'' +
                ", characterStructureTwo='" + characterStructureTwo + '\'' +
                ", characterNameTwo='" + characterNameTwo + '\'' +
                ", characterInterpretation='" + characterInterpretation + '\'' +
                ", characterStructure='" + characterStructure + '\'' +
                ", characterAudioBoy='" + characterAudioBoy + '\'' +
                ", characterName='" + characterName + '\'' +
                ", characterMark='" + characterMark + '\'' +
                ", characterCode=" + characterCode +
                ", characterWrite='" + characterWrite + '\'' +
                ", characterAudioMan='" + characterAudioMan + '\'' +
                ", characterWriteTwo='" + characterWriteTwo + '\'' +
                ", isCollect='" + isCollect + '\'' +
                ", characterAudioWoman='" + characterAudioWoman + '\'' +
                ", characterWordFormation='" + characterWordFormation + '\'' +
                ", characterScene='" + characterScene + '\'' +
                ", characterWordFormationTwo='" + characterWordFormationTwo + '\'' +
                ", characterCode='" + characterCode + '\'' +
                ", simplifiedPinyin='" + simplifiedPinyin + '\'' +
                '}';
    }
}
