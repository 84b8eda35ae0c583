package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * One page of a video banner: the video URL and the cover image shown before it plays.
 */
public class BannerVideoModel implements Serializable {
    private String video;
    private String logo;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
