/*
 * Login parameters for email sign-in and third-party sign-in, built on the base fields.
 */
package com.zalbenex.chudictionaryandroid.reqBean;

public class LoginBean extends BaseReqBean {
    //登录类型 登录 第三方登录
    public String loginType;
    /*邮箱*/
    public String userEmail;
    /*密码*/
    public String userPassword;
    /*邮箱code*/
    public String emailCode;

    public String userNick;
    public String userPhoto;
    public String uniquelyId;

    public LoginBean() {
        super.getBaseReqData();
    }

    /**
     * Shows only the email, password and code, leaving out the nickname, photo, unique id and
     * every base field.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "userEmail='" + userEmail + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", emailCode='" + emailCode + '\'' +
                '}';
    }
}
