package cn.droidlover.xdroidmvp.util;

import android.content.Context;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.BaseApplication;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** For code without a Context at hand: uses the application. */
    public static void showShort(String msg) {
        showMessage(BaseApplication.getInstance(), msg);
    }
}
