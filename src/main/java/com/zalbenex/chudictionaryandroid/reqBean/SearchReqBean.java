/*
 * Search request carrying a mark and keywords on top of the base fields.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class SearchReqBean extends BaseReqBean {
    public String searchMark;
    public String keywords;

    public SearchReqBean() {
        super.getBaseReqData();
    }
}
