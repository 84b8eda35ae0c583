/*
 * Password change request, sent with the base fields filled at construction.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

//修改密码请求参数
public class EditPwdBean extends BaseReqBean {
    /*旧密码*/
    public String oldPwd;
    /*新密码*/
    public String newPwdOne;
    /*确认新密码*/
    public String newPwdTwo;

    /**
     * Email code and address travel with the three password fields in the same request.
     */
    public String emailCode;

    public String userEmail;

    public EditPwdBean() {
        super.getBaseReqData();
    }
}
