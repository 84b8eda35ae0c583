package cn.droidlover.xdroidmvp.log;

import android.util.Log;

/**
 * Debug logging under the tag "XLog". All arguments are joined with spaces (no format strings),
 * so XLog.e(TAG, text) logs both.
 */
public class XLog {
    private static final String TAG = "XLog";

    public static void e(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        Log.e(TAG, sb.toString());
    }
}
