/*
 * Holds a game-level row for a list adapter from the BaseRecyclerViewAdapterHelper library.
 * Implementing MultiItemEntity lets a multi-type adapter ask each item for its view type through
 * getItemType. It carries the level, option and game values also found in GameLevelsInfo, with no
 * question fields, plus a type drawn from three constants.
 */
package com.zalbenex.chudictionaryandroid.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GameLevelsInfosss implements MultiItemEntity {
    private static final long serialVersionUID = 1L;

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

    public String gameName; //游戏名称,
    public String gameOptionOne; //游戏选项1,
    public String gameOptionTwo; //游戏选项2,
    public String gameOptionThree; //游戏选项3,
    public String gameOptionFour; //游戏选项4,


    public Integer gameInteger;
    public String gameAudio; // "gameAudio",
    public String addedTime; // "addedTime",

    /**
     * Item-type codes returned by getItemType, telling the adapter which of three item kinds this
     * row is.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_BOTTOM = 2;
    /**
     * Defaults to TYPE_LIST (1), so an item built without setting type is reported as a list row.
     */
    public int type = TYPE_LIST;

    public Integer gameState; // 1,"游戏状态"


    @Override
    public int getItemType() {
        return type;
    }


    /**
     * The output is labelled GameLevelsInfo{, the same label as the other class. It includes id
     * but leaves out type, so the item kind does not show in logs.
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
                ", id=" + id +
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
