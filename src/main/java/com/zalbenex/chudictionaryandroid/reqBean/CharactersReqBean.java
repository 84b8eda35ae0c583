package com.zalbenex.chudictionaryandroid.reqBean;

/**
 * Paging values are strings. The pinyin IDs and keywordFontLibrary are ints, so they are written
 * as 0 when not set.
 */
public class CharactersReqBean extends BaseReqBean {
    public String pageNo;
    public String pageSize;
    public String parentId;
    public String keywordName;
    public String keywordCode;
    public String collect;//null:0 1是
    public String directoryId;//查询目录的id
    public String directoryClassify;//目录分类
    public String componentId;//部件的id
    public String componentName;//部件的名称
    public String componentCode;//部件的编码
    public String characterName;//汉字的名称
    public String characterCode;//汉字的编码
    public int keywordFontLibrary;//更改为中文字体编号
    public String dataCode;//汉字的编码
    //拼音
    public int pinyinId;
    public int initialId;// 声母ID
    public int vowelId;//韵母ID
    public int pinyinTone;//音调ID
    /*
    笔顺使用参数：strokesCode 笔顺代码 （ 按照英文名字 排序：W G H S P N T ）
 */
    public String strokesCode;
    /**
     * searchType has no fixed values in this file.
     */
    public String searchType;

    //分类
    public String freeType;

    public CharactersReqBean() {
        super.getBaseReqData();
    }
}
