/*
 * Holds a list of component trees; toString prints that list through each node's own toString.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.util.List;

public class BaseDataModel {
    public List<CharacterTree> wordList; //数据列表

    @Override
    public String toString() {
        return "BaseDataModel{" +
                "wordList=" + wordList +
                '}';
    }
}
