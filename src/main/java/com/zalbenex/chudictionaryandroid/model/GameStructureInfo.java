/*
 * Describes one structure-game entry: its game and level codes, four words and four StructureInfo
 * holders. Each holder carries default, pressed and diagram picture addresses.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class GameStructureInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String gameCode; // "squirrel_1_1","游戏code"
    public String levelCode; // "squirrel_1","关卡code"
    public String diagramCode; // 图形编码
    public String structureWord1; //"词语1",
    public String structureWord2; // 词语2
    public String structureWord3; // 词语3
    public String structureWord4; // 词语4
    public String wordName; // 词语

    public StructureInfo diagramCode1; // 图形信息1
    public StructureInfo diagramCode2; // 图形信息2
    public StructureInfo diagramCode3; // 图形信息3
    public StructureInfo diagramCode4; // 图形信息4

    /**
     * StructureInfo is a non-static inner class, so each instance keeps a reference to its
     * enclosing GameStructureInfo and needs one to be created. Java serialization writes that
     * enclosing object too.
     */
    public class StructureInfo implements Serializable{
        public String picDefault; // 默认图片
        public String picPressed; // 点击图片
        public String diagramPic; // 图形图片
    }
}
