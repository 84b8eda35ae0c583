/*
 * Middle level of the three-level structure: one stroke group with its code, pinyin and count, a
 * list of position items, and the nested CharactersThreeModel that holds the character list.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

//汉字筛选的字列表--三层json结构
public class CharactersTwoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String strokesCode; //笔画编码
    public String strokesPinyin; //笔画拼音
    public Integer strokesSort; //笔画数
    public List<CharactersModel> positionList; //数据列表
    public CharactersThreeModel characterList; //汉字列表

    /**
     * Prints both lists through their own toString, so the output nests down into each
     * CharactersModel entry.
     */
    @Override
    public String toString() {
        return "CharactersTwoModel{" +
                "strokesCode='" + strokesCode + '\'' +
                ", strokesPinyin='" + strokesPinyin + '\'' +
                ", strokesSort=" + strokesSort +
                ", positionList=" + positionList +
                ", characterList=" + characterList +
                '}';
    }
}
