package cn.droidlover.xdroidmvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's own preferences file (the app keeps its other settings in SharePreferceUtils).
 * Holds the UI language under "language".
 */
public class SharedPref {
    private static final String FILE_NAME = "xdroidmvp";
    private final SharedPreferences prefs;

    private SharedPref(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
