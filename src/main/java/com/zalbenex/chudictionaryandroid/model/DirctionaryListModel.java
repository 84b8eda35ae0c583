/*
 * Top-level list response holding directory entries, banner strings and videos, with an advert
 * list that starts empty.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.util.ArrayList;
import java.util.List;

//辞典列表
public class DirctionaryListModel {
    public List<DictionaryInfo> dataList; //列表
    public List<String> bannerList; //轮播图列表
    public List<VideoInfo> videoList; //视频列表
    public List<AdvertInfo> advertList = new ArrayList<>(); //广告列表
}
