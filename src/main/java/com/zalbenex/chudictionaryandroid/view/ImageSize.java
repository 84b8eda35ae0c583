package com.zalbenex.chudictionaryandroid.view;

/**
 * Display size in pixels that BitmapUtil.getImageSize works out for a picture.
 */
public class ImageSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
