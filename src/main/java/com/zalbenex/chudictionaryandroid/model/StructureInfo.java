/*
 * One entry of StructureDetailInfo.structureList. All fields are public and stay null or 0 until
 * set.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class StructureInfo implements Serializable {

    public String code;
    /**
     * idx : 1
     * interpretation : 上：从下→左下→右下共3点的结构
     */

    public String mark;
    public int idx;
    public String interpretation;
    public int palace;
    public int fontLibrary;
    public String name;
    public String binary;
    public String position;
}
