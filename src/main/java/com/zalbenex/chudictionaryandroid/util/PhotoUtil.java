package com.zalbenex.chudictionaryandroid.util;

import com.zalbenex.chudictionaryandroid.constant.StringConstant;

import java.io.File;

public class PhotoUtil {

    /**
     * Folder for the compressed copies of picked chat pictures, created if missing. The chat
     * screen deletes it again when it closes.
     */
    public static String createImagesDirectory() {
        File dir = new File(StringConstant.getImageDirs());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
