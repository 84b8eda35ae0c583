/*
 * Holds one page of characters under a stroke group, with page number and page size kept as
 * strings rather than numbers.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

public class CharactersListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String pageNo; //当前页码
    public String pageSize;//每页显示数量
    public String strokesCode; //笔画编码
    public String strokesPinyin; //笔画拼音
    public Integer strokesSort; //笔画数
    public List<CharactersModel> dataList; //数据列表


}
