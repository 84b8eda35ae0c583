/*
 * Describes one selectable language: id, code, currency, a shared name, the name in its own
 * script, and a sort position. Unlike most models here, its fields are private and reached only
 * through getter and setter pairs that store and return values unchanged. No serialVersionUID is
 * declared, so the serialized identifier is computed from the class shape and changes when fields
 * change.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * 语言
 */

public class MLanguage implements Serializable {
    //语言id（主键）
    private String languageId;

    //语言编码
    private String languageCode;

    //币种
    private String languageCurrency;

    //语言名称
    private String languageName;

    //语言名称（本地）
    private String languageNameLocal;

    //排序
    private int languageSort;

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCurrency() {
        return languageCurrency;
    }

    public void setLanguageCurrency(String languageCurrency) {
        this.languageCurrency = languageCurrency;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageNameLocal() {
        return languageNameLocal;
    }

    public void setLanguageNameLocal(String languageNameLocal) {
        this.languageNameLocal = languageNameLocal;
    }

    /**
     * languageSort is a primitive int, so a language whose sort was never set reads as 0, not
     * null.
     */
    public int getLanguageSort() {
        return languageSort;
    }

    public void setLanguageSort(int languageSort) {
        this.languageSort = languageSort;
    }
}
