/*
 * Game level and answer-check parameters, where unset int ids stay 0 and unset strings stay null,
 * both serialized alongside the base fields.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class GameReqBean extends BaseReqBean {
    public String levelCode;
    public int levelId;
    public String questionsCode;
    public int questionsClassify;
    public int gameClassify;
    /*游戏代码*/
    public String gameCode;
    /*答案问题id*/
    public String classifys;
    /*游戏字母*/
    public String gameType;
    /*答案*/
    public String gameCorrects;
    public int questionsLanguageId;

    public GameReqBean() {
        super.getBaseReqData();
    }
}
