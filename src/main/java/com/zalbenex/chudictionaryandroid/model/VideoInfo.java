package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    public int videoType;//0 全部 1词条 2拼音 3汉字结构 4笔画
    public String videoTitle;//标题
    public String videoSynopsis;//简介
    public String videoUrl;//视频播放地址
    public String videoCover;//视频封面
    public String videoYtbId;
    public String videoDuration;//视频时长
    public String videoCode;
}
