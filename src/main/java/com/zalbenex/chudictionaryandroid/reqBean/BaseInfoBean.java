/*
 * Adds no fields, and construction only fills the inherited base request fields.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class BaseInfoBean extends BaseReqBean{

    public BaseInfoBean(){
        super.getBaseReqData();
    }


}
