package cn.droidlover.xdroidmvp.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Starts an activity: Router.newIntent(activity).to(Target.class).putString(...).launch().
 */
public class Router {
    private final Context from;
    private final Intent intent = new Intent();

    private Router(Context from) {
        this.from = from;
    }

    public static Router newIntent(Activity from) {
        return new Router(from);
    }

    /** For code holding a plain Context (adapters, helpers). */
    public static Router newIntents(Context from) {
        return new Router(from);
    }

    public Router to(Class<?> cls) {
        intent.setClass(from, cls);
        return this;
    }

    public Router putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router putInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router putSerializable(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public void launch() {
        // Outside an activity Android needs a new task to start one.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
