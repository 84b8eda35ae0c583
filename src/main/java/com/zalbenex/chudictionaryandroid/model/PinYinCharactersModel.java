/*
 * Holds one page of characters for a pinyin, with the paging values kept as strings. toString
 * prints characterList through each CharactersModel's own toString.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拼音汉字实体
 *
 */

public class PinYinCharactersModel implements Serializable {
    //集合
    public List<CharactersModel> characterList;
    //汉字拼音
    public String pinyin;
    public String pageNo;
    public String pageSize;

    @Override
    public String toString() {
        return "PinYinCharactersModel{" +
                "characterList=" + characterList +
                ", pinyin='" + pinyin + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}
