package cn.droidlover.xdroidmvp;

import android.app.Application;

/**
 * Application base of the module. Its instance serves as a Context where none is at hand
 * (ToastUtils.showShort, SharedPref).
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
