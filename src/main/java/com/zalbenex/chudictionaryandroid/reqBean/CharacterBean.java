/*
 * Carries parameters for character, component, pinyin and stroke lookups alongside the base
 * fields.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class CharacterBean extends BaseReqBean {
    public String directoryId;
    public int directoryClassify;
    public String parentId;
    public int pinyinId;
    public String pinyinCode;
    public String keywordId;
    public int pinyinTone;
    public int vowelId;
    public int initialId;
    public String keywordName;
    //查找汉字部件
    public String dataCode;
    public String characterId;
    public String characterCode;
    public String characterName;
    public String dataType;
    public String strokesCode;
    public String componentCode;
    public String structureCode;
    public String userEmail;

    /**
     * Unset int fields stay 0 and unset strings stay null, and reflection writes them as "0" and
     * "null".
     */
    public CharacterBean() {
        super.getBaseReqData();
    }
}
