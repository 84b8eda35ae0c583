/*
 * Full detail for one character in a directory: names, pinyin, handwriting, audio by voice,
 * structure and formation fields, image strings, and lists of glyph entries, trees, adverts and
 * articles. Every list field starts as an empty ArrayList, while the string fields start null.
 * Four booleans tell whether a move to the next entry shows on each side.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//目录汉字详情
public class DirectoryDetailInfo implements Serializable {
    public int characterId; //主键id
    public String characterCode; //汉字code
    public String characterName; //汉字名称
    public int characterFontLibrary; //汉字字库

    public String characterNameTwo; //繁体汉字
    public String characterMark; //汉字标记
    public int characterPalace; //汉字在目录所在的列

    public String simplifiedPinyin; //简体拼音

    public String characterWrite; //手写楷体
    public String characterWriteTwo; //手写仿宋
    /**
     * isCollect prints inside quotes in toString even though it is a boolean.
     */
    public boolean isCollect; //是否收藏
    public boolean isLearn; //是否学习
    /**
     * A boolean here, whereas DirectoryDetailModel.isVip is a String, so moving the value between
     * them needs a conversion.
     */
    public boolean isVip; //是否是会员

    public String characterAudioMan; //读音-男音
    public String characterAudioWoman; //读音-女音
    public String characterAudioBoy; //读音-男童音
    public String characterAudioGirl; //读音-女童音

    public String characterWordFormation; //形声造字
    public String characterWordFormationTwo; //形声造字2
    public String characterScene; //场景造字

    public String characterStructure; //汉字结构
    public String characterStructureTwo; //汉字结构2
    public String characterStructureDiagram; //字构图-注解图片
    public String characterStructureDiagramTwo; //字构图-注解图片2

    /**
     * The four exhibit lists start empty, so an absent list reads as size 0 rather than null until
     * it is reassigned.
     */
    public List<CharacterExhibitAudio> characterExhibitAudio = new ArrayList<>(); //展示本义-音频列表
    public List<CharacterExhibitAudio> characterExhibitIntend = new ArrayList<>(); //展示本义-解释列表
    public List<CharacterExhibitAudio> characterExhibitAudioTwo = new ArrayList<>(); //展示二义-音频列表
    public List<CharacterExhibitAudio> characterExhibitIntendTwo = new ArrayList<>(); //展示二义-解释列表

    public String characterCalligraphy; //汉字展示 字体图
    public String characterInterpretation; //汉字传统注解
    public String characterTranslation; //条目释义
    public String characterCartoon; //字形演变图-卡通图片
    public String characterReal; //字形演变图-真实图片

    /**
     * Uses the same recursive CharacterTree type as the component trees, so each entry can carry
     * children.
     */
    public List<CharacterTree> wordList = new ArrayList<>(); //词组列表
    public List<AdvertInfo> advertList = new ArrayList<>(); //广告列表
    public List<ArticleInfo> articleList = new ArrayList<>(); //文章列表

    //转向下一个需要的字段
    public boolean leftShow; //左侧转向下一个 是否显示
    /**
     * Like leftShow, these flags default to false, so a direction stays hidden until it is set.
     */
    public boolean rightShow; //右侧转向下一个 是否显示
    public boolean bottomShow; //下方转向下一个 是否显示
    public boolean topShow; //上方转向下一个 是否显示

    public String characterVideoPics; //视频资料图片
    public String characterVideoUrls; //视频资料视频

    /**
     * Log lines from this method begin with DirectoryDetailModel, and characterCode appears twice,
     * once unquoted and once quoted. Many fields are left out, including characterId,
     * characterFontLibrary, the tree, advert and article lists, the four direction flags and the
     * video fields.
     */
    @Override
    public String toString() {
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
                ", characterExhibitAudio=" + characterExhibitAudio +
                ", characterStructureDiagramTwo=" + characterStructureDiagramTwo +
                ", characterExhibitIntend=" + characterExhibitIntend +
                ", characterExhibitAudioTwo=" + characterExhibitAudioTwo +
                ", characterStructureDiagram=" + characterStructureDiagram +
                ", characterExhibitIntendTwo=" + characterExhibitIntendTwo +
                '}';
    }
}
