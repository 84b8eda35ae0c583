package com.zalbenex.chudictionaryandroid.ui.third.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the third-party logins.
 * A subclass starts its sign-in in login() and reports the outcome to the callback kept here,
 * with loginType() as the type of onSuccess.
 */
public abstract class BaseLogin {
    protected Context context;
    protected Activity activity;
    protected LoginCallback callback;

    public BaseLogin(Context context) {
        this.context = context;
    }

    public abstract int loginType();

    public void login(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
