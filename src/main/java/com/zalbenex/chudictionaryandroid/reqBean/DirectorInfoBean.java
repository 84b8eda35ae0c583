/*
 * Directory request in which the three string fields are the only per-call values, since the
 * constructor fills the base fields.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class DirectorInfoBean extends BaseReqBean {
    /*目录id*/
    public String directoryId;
    /*目录分类*/
    public String classifyId;
    /*更新类型*/
    public String upgradeType;
    public DirectorInfoBean(){
        super.getBaseReqData();
    }
}
