/*
 * Holds six strings for a signed-in account (id, name, email, gender, photo and locale), each with
 * a plain getter and setter. Nothing is checked or defaulted, so any field reads null until it is
 * set.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils;

/**
 * Facebook account details, from the Graph "me" request.
 */
public class ThirdLoginInfoBean {
    private String id;
    private String name;
    private String email;
    private String gender;
    /**
     * Named photo, whereas FacebookLogin requests the Graph "picture" field and stores its
     * data.url as figureUrl on UserInfo.
     */
    private String photo;
    private String locale;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
