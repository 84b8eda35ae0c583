/*
 * Plain holder for a third-party account's profile; id starts null, while the other fields start
 * as empty strings.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils;

/**
 * Description ：账号信息
 */
public class UserInfo {
    public String id;
    public String gender = "";
    public String nickname = "";
    public String email = "";
    public String figureUrl = "";
    public String location = "";
}
