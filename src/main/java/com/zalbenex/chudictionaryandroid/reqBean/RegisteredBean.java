/*
 * Registration request, with the base fields filled at construction and a captcha code and id
 * pair.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

/*注册*/
public class RegisteredBean extends BaseReqBean {
    /*用户邮箱*/
    public String userEmail;
    /*密码*/
    public String userPassword;
    /*确认密码*/
    public String userPasswordconfirm;
    /*用户昵称*/
    public String userNick;
    /*邀请人的 邀请码*/
    public String userInviteCode;
    //验证码
    public String captchaCode;
    /**
     * Sent together with captchaCode and carried as its own string field.
     */
    public String captchaUuid;

    public RegisteredBean() {
        super.getBaseReqData();
    }

    /**
     * Omits the captcha fields and every base field, and it has no effect on the request string,
     * which ReqBeanUtils builds by reflection.
     */
    @Override
    public String toString() {
        return "RegisteredBean{" +
                "userEmail='" + userEmail + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", userPasswordconfirm='" + userPasswordconfirm + '\'' +
                ", userNick='" + userNick + '\'' +
                ", userInviteCode='" + userInviteCode + '\'' +
                '}';
    }
}
