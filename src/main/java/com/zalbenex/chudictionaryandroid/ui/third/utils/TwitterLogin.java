/*
 * Signs in with Twitter through an off-screen TwitterLoginButton and turns the verified account
 * into a UserInfo plus a JSON copy of its simple fields. The constructor initializes the Twitter
 * SDK. login builds the button, attaches the callback and clicks it in code to start
 * authorization. The host activity must forward onActivityResult to the button so authorization
 * can complete. After authorization succeeds, verifyCredentials fetches the account before
 * LoginCallback is told. Both failure paths report error code -1 with the exception message.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.droidlover.xdroidmvp.log.XLog;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Description ：推特
 */
public class TwitterLogin extends BaseLogin {

    /**
     * Replaced on every login call; it is null before the first one, which is why onActivityResult
     * checks it.
     */
    private TwitterLoginButton btnLogin;

    /**
     * Twitter.initialize runs each time an instance is constructed, with debug logging enabled.
     */
    public TwitterLogin(Context context) {
        super(context);

        TwitterConfig config = new TwitterConfig.Builder(context.getApplicationContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                        "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(true)
                .build();
        Twitter.initialize(config);
    }

    /**
     * Passed as the type argument of onSuccess.
     */
    @Override
    public int loginType() {
        return 6;
    }

    @Override
    public void login(final Activity activity, final LoginCallback callback) {
        super.login(activity, callback);
        // The button is never added to a layout; performClick below starts its authorization
        // exactly as a tap would.
        btnLogin = new TwitterLoginButton(activity);
        btnLogin.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> result) {
                // Fetches the account details with the new session and hands them to the callback,
                // whose sign-in finishes the activity once the server accepts it. On failure the
                // callback gets the error and the activity stays open.
                TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, false, true)
                        .enqueue(new Callback<com.twitter.sdk.android.core.models.User>() {
                            @Override
                            public void failure(TwitterException exception) {
                                XLog.e("----TwitterException----secret---" + exception);
                                callback.onError(-1, exception.getMessage());
                            }

                            @Override
                            public void success(Result<com.twitter.sdk.android.core.models.User> userResult) {
                                XLog.e("----TwitterSession----secret---" + userResult.data.name);
                                UserInfo info = new UserInfo();
                                // The numeric account id is turned into a string for UserInfo.
                                info.id = String.valueOf(userResult.data.id);
                                info.nickname = userResult.data.name;
                                // This field is filled only because verifyCredentials was asked to
                                // include the email (its third argument, true).
                                info.email = userResult.data.email;
                                JSONObject object = new JSONObject();
                                // Exceptions while copying fields are swallowed, so onSuccess
                                // still fires with whatever keys were added before the failure.
                                try {
                                    getUserJson(userResult.data, object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                callback.onSuccess(loginType(), info, object);
                            }
                        });
            }

            @Override
            public void failure(TwitterException exception) {
                // An authorization failure is reported to the callback and also finishes the
                // activity.
                exception.printStackTrace();
                callback.onError(-1, exception.getMessage());
                activity.finish();
            }
        });
        btnLogin.performClick();
    }

    /**
     * Copies each field of the User that carries a SerializedName annotation, keyed by the
     * annotation's value. Only Integer, Long, Double, Boolean and String values are kept.
     * Primitive fields come back boxed from field.get and pass this check, while null values and
     * nested objects are skipped. For example, a String field annotated "screen_name" holding
     * "abc" becomes "screen_name":"abc".
     */
    private void getUserJson(User user, JSONObject object) throws Exception {
        Field[] declaredFields = user.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            if (annotation != null) {
                String name = annotation.value();
                field.setAccessible(true);
                Object value = field.get(user);
                if (value instanceof Integer ||
                        value instanceof Long ||
                        value instanceof Double ||
                        value instanceof Boolean ||
                        value instanceof String) {
                    object.put(name, value);
                }
            }
        }
    }

    /**
     * 登录完成后回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding before any login call does nothing.
        if (btnLogin != null) {
            btnLogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
