package com.zalbenex.chudictionaryandroid.util;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The id that marks this installation (tourist login "userMark", request field). Made once,
 * kept in the preferences under "deviceID".
 */
public class DeviceIDUtils {

    public static String getUniquePsuedoID() {
        String id = SharePreferceUtils.getString("deviceID");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharePreferceUtils.setString("deviceID", id);
        }
        return id;
    }
}
