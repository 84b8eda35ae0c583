/*
 * Holds one record of the word-game data as plain public fields: level-wide values, a question
 * with four options and its media, and per-game values. Callers set every field directly.
 * GameLevelsModel carries lists of these records. The fixed serialVersionUID keeps the stream
 * identity the same across builds, so Java serialization still matches after fields are added.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class GameLevelsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * levelCode is not printed by toString. Neither are id, questionsLanguageId, any questions
     * field, gameCode or gameType, so logs show only the level, option and game-state values.
     */
    public String levelCode; // "squirrel","关卡Code"  父
    /**
     * Boxed Integer fields such as levelId, gameProgress, gameState and gameInteger stay null when
     * unset and print as null. The int fields gameClassify, id and questionsId default to 0
     * instead.
     */
    public Integer levelId;   // 1,"关卡ID" 父
    public String levelName; // "启蒙入门1","关卡名称"父
    public int gameClassify; // 1,"1:图文游戏,2:图像游戏,3:图形游戏,4:汉字测一测,5:华友生词"父
    public Integer gameProgress; // 1,"游戏进度" 父
    public String searchValue; // "启蒙入门","启蒙入门搜索" 父
    public String createBy; // "createBy",父
    public String createTime; // "createTime",父
    public String updateBy; // "updateBy",父
    public String updateTime; // "updateTime",父
    public String remark; // "备注",父
    public String number; // '随机数',父
    public int id;
    public Integer questionsLanguageId;

    public String gameName; //游戏名称,
    public String gameOptionOne; //游戏选项1,
    public String gameOptionTwo; //游戏选项2,
    public String gameOptionThree; //游戏选项3,
    public String gameOptionFour; //游戏选项4,
    public String questionsCode; //小题code,
    public int questionsId; //小题id,
    public String questionsOptionOne; //小题选项1,
    public String questionsOptionTwo; //小题选项2,
    public String questionsOptionThree; //小题选项3,
    public String questionsOptionFour; //小题选项4,
    /**
     * Null when unset, and comparing it against an int, as in questionsAnswerClassify == 1,
     * unboxes it and throws NullPointerException in that case.
     */
    public Integer questionsAnswerClassify; //1为答案在游戏名称,2为答案在游戏选项
    public Integer questionsClassify; //1为小题有图片,2为小题有视频,3为小题有音频
    public String questionsLogo; // 题目地址
    public String questionsAudio; // 题目音频
    public String questionsName; // 题目名称
    public int questionsInteger;
    public int questionsState; // 题目状态0-禁用1启用


    public String gameCode; // "squirrel_1_1","游戏code"
    public String gameType; // "type_image"
    public Integer gameState; // 1,"游戏状态"
    public Integer gameInteger;
    public String gameAudio; // "gameAudio",
    public String addedTime; // "addedTime",


    /**
     * Builds the text by plain concatenation, so an unset string prints inside its quotes, for
     * example levelName='null'.
     */
    @Override
    public String toString() {
        return "GameLevelsInfo{" +
                "levelId=" + levelId +
                ", levelName='" + levelName + '\'' +
                ", gameClassify=" + gameClassify +
                ", gameProgress=" + gameProgress +
                ", searchValue='" + searchValue + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", number='" + number + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameOptionOne='" + gameOptionOne + '\'' +
                ", gameOptionTwo='" + gameOptionTwo + '\'' +
                ", gameOptionThree='" + gameOptionThree + '\'' +
                ", gameOptionFour='" + gameOptionFour + '\'' +
                ", gameState=" + gameState +
                ", gameInteger=" + gameInteger +
                ", gameAudio='" + gameAudio + '\'' +
                ", addedTime='" + addedTime + '\'' +
                '}';
    }
}
