/*
 * Holds the search history and hot-search lists, plus one character's code, id, name and language.
 * SearchList is a non-static inner class and needs an outer SearchData to be created.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.util.List;

/**
 * 搜索集合
 *
 */
public class SearchData {

    public List<SearchList> hisList;
    public List<SearchList> hotList;



    public String characterCode;
    public String characterId;

    public String characterName;
    public Integer characterLanguageId;


    public class SearchList {
        public String searchId; //历史id,

        public String searchKeywords; //关键字
    }



}
