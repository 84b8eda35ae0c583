package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//汉字语言信息
public class ChineseCharacterLanguageInfo implements Serializable {
    /**
     * Primitive ints read 0 when unassigned, which cannot be told apart from a real 0.
     */
    public int characterId; //主键id
    public int articleId; //文章id
    public int characterPalace; //元素顺序
    public String characterCode; //字码
    public String characterName; //字名

    public String characterNameTwo; //繁体汉字
    public String characterMark; //标记
    public String characterState; //状态

    public String simplifiedPinyin; //简体拼音
    public String hongKongPhonetic; //香港音标
    public String taiwanPhonetic; //台湾音标
    public String characterFrequency; //频率
    public String characterFrequencyLevel; //频率等级
    public String characterDifficultyLevel; //难易等级
    /**
     * characterStrokes is an int while characterNumberStrokes is a string; they are separate
     * fields and nothing here keeps them equal.
     */
    public int characterStrokes; //笔画数
    public String characterNumberStrokes; //笔画数量
    public String characterNumberComponents; //部件数量
    public String characterHsk; //hsk等级

    public String characterIntend; //本义
    public String characterIntendTwo; //二义
    public String characterExhibitIntend; //展示本义-解释
    /**
     * This is a single String here, but in DirectoryDetailInfo the same name holds a list of
     * CharacterExhibitAudio.
     */
    public String characterExhibitAudio; //展示本义-音频
    public String characterExhibitIntendTwo; //展示二义-解释
    public String characterExhibitAudioTwo; //展示二义-音频


    public String characterWrite; //手写楷体
    public String characterWriteTwo; //手写仿宋
    public String characterAudio; //音频
    public String characterAudioTwo; //音频2

    public String characterAudioMan; //读音-男音
    public String characterAudioWoman; //读音-女音
    public String characterAudioBoy; //读音-男童音
    public String characterAudioGirl; //读音-女童音

    /**
     * Components use numbered fields sharing a suffix: component, position and transaction for
     * slots 1 to 5. Slot 6 has no transaction field.
     */
    public String characterComponent1; //部件列表1
    public String characterPosition1; //部件位置1
    public String characterTransaction1; //部件说明1

    public String characterComponent2; //部件列表2
    public String characterPosition2; //部件位置2
    public String characterTransaction2; //部件说明2

    public String characterComponent3; //部件列表3
    public String characterPosition3; //部件位置3
    public String characterTransaction3; //部件说明3


    public String characterComponent4; //部件列表4
    public String characterPosition4; //部件位置4
    public String characterTransaction4; //部件说明4

    public String characterComponent5; //部件列表5
    public String characterPosition5; //部件位置5
    public String characterTransaction5; //部件说明5

    public String characterComponent6; //部件列表6
    public String characterPosition6; //部件位置6

    public String characterScene; //场景造字
    public String characterWordFormation; //形声造字
    public String characterWordFormationTwo; //形声造字2


    public String characterVideoUrls; //视频资料视频
    public String characterVideoPics; //视频资料图片

    public String characterCalligraphy; //书法字体图

    public String characterStructureDiagram; //字构图-注解图片
    public String characterStructureDiagramTwo; //字构图-注解图片2
    public String characterCartoon; //字形演变图-卡通图片
    public String characterStructure; //汉字结构
    public String characterStructureTwo; //汉字结构2
    public String characterOracle; //甲骨文

    //词组
    public String phrase1; //词组1
    public String phrase2; //词组2
    public String phrase3; //词组3
    public String phrase4; //词组4
    public String phrase5; //词组5
    public String phrase6; //词组6
    public String phrase7; //词组7
    public String phrase8; //词组8
    /**
     * phraseAudioN belongs to phraseN by suffix, for N from 1 to 8; adding a slot means adding
     * both fields.
     */
    public String phraseAudio1; //词组音频1
    public String phraseAudio2; //词组音频2
    public String phraseAudio3; //词组音频3
    public String phraseAudio4; //词组音频4
    public String phraseAudio5; //词组音频5
    public String phraseAudio6; //词组音频6
    public String phraseAudio7; //词组音频7
    public String phraseAudio8; //词组音频8

    //例句
    public String exampleSentence1; //例句1
    public String exampleSentence2; //例句2
    public String exampleSentence3; //例句3
    public String exampleSentence4; //例句4
    public String exampleSentence5; //例句5
    public String exampleSentence6; //例句6
    public String exampleSentence7; //例句7
    public String exampleSentence8; //例句8
    /**
     * exampleSentenceAudioN belongs to exampleSentenceN by suffix, N from 1 to 8.
     */
    public String exampleSentenceAudio1; //例句音频1
    public String exampleSentenceAudio2; //例句音频2
    public String exampleSentenceAudio3; //例句音频3
    public String exampleSentenceAudio4; //例句音频4
    public String exampleSentenceAudio5; //例句音频5
    public String exampleSentenceAudio6; //例句音频6
    public String exampleSentenceAudio7; //例句音频7
    public String exampleSentenceAudio8; //例句音频8

    public String updateBy; //更新人
    public String updateTime; //更新时间
    public String createBy; //创建人
    public String createTime; //创建时间
    public String searchValue; //搜索值
    public String addedTime; //添加时间

    public String remark; //备注
    public int directoryClassify; //目录分类
    public int directorySort; //排序
    public String characterExampleDiagram; //例字图

}
