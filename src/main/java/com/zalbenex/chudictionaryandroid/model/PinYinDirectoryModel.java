/*
 * Groups a pinyin directory's initial and vowel lists with its detail and related characters. The
 * four InitialsVowelsInfo lists start empty, while directoryDetail and moreChineseCharacters start
 * null until assigned.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼音目录实体
 */
public class PinYinDirectoryModel implements Serializable {

    //声母
    public List<InitialsVowelsInfo> initials = new ArrayList<>();
    //韵母
    public List<InitialsVowelsInfo> vowels = new ArrayList<>();
    //tabs list
    public List<InitialsVowelsInfo> vowelList = new ArrayList<>();
    public List<InitialsVowelsInfo> initialList = new ArrayList<>();

    public PinYinDirectoryInfo directoryDetail;
    public List<PinYinDirectoryInfo> moreChineseCharacters;


}
