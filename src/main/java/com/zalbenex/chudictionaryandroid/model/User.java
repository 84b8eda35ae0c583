/*
 * Process-wide holder of the signed-in user. getInstance lazily creates one shared User, whose
 * userInfo is mirrored into SharePreferceUtils under the key constants declared here. loginSuccess
 * and setUserInfo replace userInfo and then write it out through saveData. logoutSuccess drops
 * userInfo and overwrites the stored keys with empty strings, 0 or false. The stored IS_LOGIN flag
 * is set true only when saveData sees a positive userClassify.
 */
package com.zalbenex.chudictionaryandroid.model;

import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

public class User {
    public static final String UserClassify = "UserClassify";
    public static final String USER_IMAGE = "Photo";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String USER_SIGN = "user_sign";
    public static final String USER_ONLY_ID = "USER_ONLY_ID";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String user_NumStudy = "userNumStudy";
    public static final String USER_EMAIL = "userEmail";
    public static final String USER_Down_EMAIL = "USER_Down_EMAIL";
    public static final String USER_INVITEURL = "UserInviteUrl";
    public static final String USER_BALANCE = "userBalance";
    public static final String USER_ISMEMBER = "user_IsMember";
    public static final String USER_EXPIREDATE = "userExpireDate";     //会员到期


    private static User mUser;
    /**
     * Starts as an empty MUser but is null after logoutSuccess, and after setUserInfo(null).
     * Callers must check it before reading fields.
     */
    public MUser userInfo=new MUser();

    private void getLocalData() {
        SharePreferceUtils.setString(USER_ID, userInfo.userId);
        SharePreferceUtils.setString(USER_PHONE, userInfo.userPhoto);
        SharePreferceUtils.setString(USER_NAME, userInfo.userNick);
        SharePreferceUtils.setString(USER_IMAGE, userInfo.userInviteUrl);
        SharePreferceUtils.saveBoolean(IS_LOGIN, false);
    }

    private User() {}


    public static User getInstance() {
        if (mUser == null) {
            mUser = new User();
        }
        return mUser;
    }

    /**
     * The common fields are written whatever userClassify is, and userNumStudy is stored as text
     * through string concatenation. When userInfo is null, only IS_LOGIN=false is written, so the
     * other stored values from earlier stay in place.
     */
    private void saveData() {
        if (userInfo!=null) {
            SharePreferceUtils.setString(user_NumStudy, userInfo.userNumStudy+"");
            SharePreferceUtils.saveInt(USER_ONLY_ID, userInfo.id);
            SharePreferceUtils.setString(USER_ID, userInfo.userId);
            SharePreferceUtils.setString(USER_IMAGE, userInfo.userPhoto);
            SharePreferceUtils.setString(USER_NAME, userInfo.userNick);
            SharePreferceUtils.saveInt(USER_ISMEMBER, userInfo.userIsMember);
            SharePreferceUtils.setString(USER_INVITEURL, userInfo.userInviteUrl);
            SharePreferceUtils.setString(USER_EXPIREDATE, userInfo.userExpireDate);
            SharePreferceUtils.setString(USER_Down_EMAIL, userInfo.userDownloadEmail);
            // Example: userClassify 2 stores email, classify and balance and sets IS_LOGIN true.
            // userClassify 0 or below writes only IS_LOGIN false, so any previously stored email,
            // classify and balance remain as they were.
            if (userInfo.userClassify>0) {
                SharePreferceUtils.setString(USER_EMAIL, userInfo.userEmail);
                SharePreferceUtils.saveInt(UserClassify, userInfo.userClassify);
                SharePreferceUtils.setString(USER_BALANCE, userInfo.userBalance);
                SharePreferceUtils.saveBoolean(IS_LOGIN, true);

            }else {
                SharePreferceUtils.saveBoolean(IS_LOGIN, false);
            }
        }else {
            SharePreferceUtils.saveBoolean(IS_LOGIN, false);
        }


    }

    /**
     * userInfo becomes null here, so later reads of its fields need a null check. Besides the keys
     * saveData writes, this also blanks USER_TOKEN and USER_SIGN, which saveData never writes.
     */
    public void logoutSuccess() {
        userInfo = null;
        SharePreferceUtils.setString(USER_ID, "");
        SharePreferceUtils.saveInt(USER_ONLY_ID, 0);
        SharePreferceUtils.setString(user_NumStudy, "");
        SharePreferceUtils.setString(USER_TOKEN, "");
        SharePreferceUtils.saveBoolean(IS_LOGIN, false);
        SharePreferceUtils.setString(USER_NAME, "");
        SharePreferceUtils.setString(USER_IMAGE, "");
        SharePreferceUtils.setString(USER_EXPIREDATE, "");
        SharePreferceUtils.saveInt(UserClassify, 0);
        SharePreferceUtils.setString(USER_SIGN, "");
        SharePreferceUtils.setString(USER_EMAIL, "");
        SharePreferceUtils.setString(USER_Down_EMAIL, "");
        SharePreferceUtils.setString(USER_INVITEURL, "");
        SharePreferceUtils.setString(USER_BALANCE, "");
        SharePreferceUtils.saveInt(USER_ISMEMBER, 0);

    }

    /**
     * The assignment must come before saveData, because saveData reads userInfo. setUserInfo does
     * exactly the same two steps.
     */
    public void loginSuccess(MUser data) {
        userInfo = data;
        saveData();
    }
    public void setUserInfo(MUser data) {
        userInfo = data;
        saveData();
    }
}
