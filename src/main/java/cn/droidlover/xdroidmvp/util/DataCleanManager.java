package cn.droidlover.xdroidmvp.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches ("clear cache" in the settings).
 */
public class DataCleanManager {

    /** Empties the internal and the external cache directory. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /** Empties the WebView cache directory subDir (e.g. "/appcache") of the app's data directory. */
    public static void clearWebViewCache(Context context, String subDir) {
        deleteContents(new File(context.getApplicationInfo().dataDir + subDir));
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
