/*
 * Cash-out request with the payout account details and an int amount, which is written as 0 if it
 * is never set.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class UserCashOutBean extends BaseReqBean {
    public String withdrawPaypalAccount;
    public String withdrawPaypalAccountName;
    public String withdrawPaypalBankName;
    public int withdrawAmount;

    public UserCashOutBean() {
        super.getBaseReqData();
    }
}
