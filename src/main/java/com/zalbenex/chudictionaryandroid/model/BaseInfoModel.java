/*
 * Groups an access token with two user objects, both of type MUser.
 */
package com.zalbenex.chudictionaryandroid.model;

public class BaseInfoModel {
    public String appToken; //access_token
    public MUser appUser; //用户
    public MUser appUserInfo; //用户信息
}
