/*
 * Profile edit request carrying a type string and a data string on top of the base fields.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class EditUserBean extends BaseReqBean {
    public String dataType;
    public String dataStr;

    public EditUserBean() {
        super.getBaseReqData();
    }
}
