package cn.droidlover.xdroidmvp.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Status-bar colouring. Style 1 is the app's light bar (white), style 4 the dark bar (black) of
 * full-screen image viewers; any other style falls back to white.
 */
public class TintBar {

    /**
     * Colours the status bar for a screen with a title bar. titleBar is accepted for callers that
     * pass one; every caller passes null and nothing is done with it. darkIcons picks dark icons.
     */
    public static void fitTitleBar(Activity activity, View titleBar, boolean darkIcons, int style) {
        setStatusBar(activity, style == 4 ? Color.BLACK : Color.WHITE, darkIcons);
    }

    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        setDarkIcons(activity, darkIcons);
    }

    public static void setDarkIcons(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(darkIcons);
    }
}
