/*
 * Innermost level of the three-level structure: a list of character items plus an int position.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

//汉字筛选的字列表--三层json结构
public class CharactersThreeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<CharactersModel> dataList; //数据列表
    public int position;

    /**
     * position is left out of the printed text.
     */
    @Override
    public String toString() {
        return "CharactersThreeModel{" +
                "dataList=" + dataList +
                '}';
    }
}
