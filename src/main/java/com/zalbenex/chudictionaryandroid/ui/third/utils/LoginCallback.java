/*
 * Reports a third-party login's outcome: success with type, profile and raw account JSON,
 * cancellation, or an error code and message.
 */
package com.zalbenex.chudictionaryandroid.ui.third.utils;

import org.json.JSONObject;

public interface LoginCallback {
    void onSuccess(int type, UserInfo userInfo, JSONObject object);
    void onCancel();
    void onError(int errorCode, String errorMsg);
}
