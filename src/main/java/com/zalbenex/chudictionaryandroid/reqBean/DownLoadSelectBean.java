/*
 * Chooses which parts of a character go into a PDF download, along with its language and the
 * target email.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class DownLoadSelectBean extends BaseReqBean {

    public String characterCode;

    /**
     * The boolean flags default to false and are written as true or false, while the four String
     * options below are written as "null" when unset.
     */
    public boolean isCharacterInterpretation;
    public boolean isCharacterTranslation;
    public boolean isCharacterEtymologyRemark;
    public boolean isCharacterStructure;
    public boolean isWriteFrame;
    public String isCharacterCalligraphy;
    public String isCharacterCartoon;
    public String isCharacterScene;
    public String isCharacterReal;

    public boolean isPinyinName;
    public String pdfLanguage;

    public String userEmail;


    public DownLoadSelectBean() {
        super.getBaseReqData();
    }
}
