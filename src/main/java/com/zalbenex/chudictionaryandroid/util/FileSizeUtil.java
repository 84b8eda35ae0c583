package com.zalbenex.chudictionaryandroid.util;

import java.io.File;

public class FileSizeUtil {

    /**
     * Deletes a file, or a folder with everything in it. A missing or null file is left alone.
     */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }
}
