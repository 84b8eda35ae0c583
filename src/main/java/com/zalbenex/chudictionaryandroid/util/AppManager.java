package com.zalbenex.chudictionaryandroid.util;

import android.app.Activity;

import cn.droidlover.xdroidmvp.util.ActivityManager;

/**
 * The app's name for the activity stack; it is the module's ActivityManager, so
 * ActivityManager.exitApp() closes every activity registered here.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        ActivityManager.getInstance().addActivity(activity);
    }

    public Activity currentActivity() {
        return ActivityManager.getInstance().currentActivity();
    }

    public void finishActivity(Activity activity) {
        ActivityManager.getInstance().finishActivity(activity);
    }
}
