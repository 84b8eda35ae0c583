package com.zalbenex.chudictionaryandroid.constant;

import android.os.Environment;

/**
 * Folders the app writes pictures to on external storage.
 */
public class StringConstant {
    private static final String APP_DIR = "zidian";

    /**
     * Saved pictures (the invitation QR code). Settings' clear-cache deletes this folder.
     * InvideCodeActivity hands the same path to ImageUtils.save2Album as its album folder.
     */
    public static String getImageDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/" + APP_DIR + "/image";
    }

    /**
     * Compressed chat pictures (PhotoUtil); deleted when the chat screen closes.
     */
    public static String getImageDirs() {
        return Environment.getExternalStorageDirectory().getPath() + "/" + APP_DIR + "/images";
    }
}
