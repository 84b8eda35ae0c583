package com.zalbenex.chudictionaryandroid.model;

import java.util.List;

/**
 * Not Serializable, unlike DownLoadSelectInfo, whose options mirror ControlData.
 */
public class DownLoadPdfModel {

    public ControlData controlData; //控制信息
    public TitleData titleData; //标题信息
    public CharacterData characterData; //展示汉字信息

    /**
     * These inner classes are non-static, so every instance holds a reference to its outer
     * DownLoadPdfModel and needs one to be created.
     */
    public class ControlData {
        public boolean isPinyinName; //拼音
        public boolean isCharacterTranslation; //条目释义
        public boolean isWriteFrame; //写字框
        public boolean isCharacterCartoon; //字形演变图—卡通
        public boolean isCharacterReal; //字形演变图—真实
        public boolean isCharacterStructure; //字构图
        public boolean isCharacterInterpretation; //传统解字
        public boolean isCharacterEtymologyRemark; //起源
        public boolean isCharacterScene; //场景造字
        public boolean isCharacterCalligraphy; //书法字体图
        public String characterCode; //汉字code
        public String pdfLanguage; //标题语言
    }

    public class TitleData {
        public String pdfCartoon; //字形演变图--卡通
        public String pdfReal; //字形演变图--真实
        public String pdfStructure; //字形
        public String pdfInterpretation; //汉字传统注解
        public String pdfEtymologyRemark; //起源
        public String pdfScene; //场景造字
        public String pdfCalligraphy; //展示字体图
    }

    public class CharacterData {
        /**
         * Image-style fields are string lists, while text fields are single strings.
         */
        public List<String> characterCartoon; //字形演变图--卡通
        public List<String> characterReal; //字形演变图--真实
        public String characterStructure; //字形
        public String characterInterpretation; //汉字传统注解
        public String characterEtymologyRemark; //起源
        public List<String> characterScene; //场景造字
        public List<String> characterCalligraphy; //展示字体图
        public String diagramChineseCharacters; //汉字图解
        public String characterTranslation; //条目释义
        public String pinyinName; //拼音
        public String characterName; //汉字名
        public int characterFontLibrary; //汉字字库
        public String characterCode; //汉字编码
        public String wordCode; //字图编码
    }


}
