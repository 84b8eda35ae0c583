/*
 * Signs in with Facebook and hands the account to the callback kept by BaseLogin. login() stores
 * the activity and callback, registers a FacebookCallback on a new CallbackManager and opens the
 * Facebook login screen asking for public_profile and email. The activity must pass its result
 * through onActivityResult here, or the registered callback never hears the outcome. A successful
 * login leads to requestUserInfo, whose Graph "me" request fills a UserInfo and calls onSuccess
 * with loginType() and the raw JSON.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Facebook sign-in.
 */
public class FacebookLogin extends BaseLogin {

    /**
     * Made anew on each login() call; it stays null before the first one, which onActivityResult
     * checks.
     */
    private CallbackManager callbackManager;

    public FacebookLogin(Activity activity) {
        super(activity);
    }

    @Override
    public int loginType() {
        return 5;
    }

    /**
     * Runs the LoginManager flow, then the Graph "me" request for the account details. Cancel
     * and errors, including an SDK that could not start, go to the callback's own paths.
     */
    @Override
    public void login(Activity activity, LoginCallback callback) {
        // Runs first because the inner callbacks and requestUserInfo read the callback field it
        // sets, not the parameter.
        super.login(activity, callback);
        try {
            callbackManager = CallbackManager.Factory.create();
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    requestUserInfo(result.getAccessToken());
                }

                @Override
                public void onCancel() {
                    FacebookLogin.this.callback.onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    FacebookLogin.this.callback.onError(-1, error.getMessage());
                }
            });
            loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        } catch (FacebookException e) {
            // -1 stands for an error with no code of its own; the Graph path below uses the same
            // value.
            callback.onError(-1, e.getMessage());
        }
    }

    private void requestUserInfo(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    // With no JSON and no error in the response, the callback gets code -1 and a
                    // null message.
                    int code = response != null && response.getError() != null ? response.getError().getErrorCode() : -1;
                    String msg = response != null && response.getError() != null ? response.getError().getErrorMessage() : null;
                    callback.onError(code, msg);
                    return;
                }
                UserInfo info = new UserInfo();
                // optString turns a key the response lacks into an empty string, so no field here
                // is left null.
                info.id = object.optString("id");
                info.nickname = object.optString("name");
                info.email = object.optString("email");
                info.gender = object.optString("gender");
                info.location = object.optString("locale");
                JSONObject picture = object.optJSONObject("picture");
                // figureUrl is left unset when the picture object or its data object is absent.
                if (picture != null && picture.optJSONObject("data") != null) {
                    info.figureUrl = picture.optJSONObject("data").optString("url");
                }
                callback.onSuccess(loginType(), info, object);
            }
        });
        Bundle param = new Bundle();
        // Each key read in onCompleted must be listed here; picture is requested whole and its
        // data.url is read above.
        param.putString("fields", "id,name,email,gender,picture,locale");
        request.setParameters(param);
        request.executeAsync();
    }

    /**
     * The Facebook login screen's result comes back here from the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
