/*
 * Reads the stored user class number from the "UserClassify" preference, 0 when unset, and returns
 * the matching string resource: 0 home_guest, 1 home_general_user, 2 home_member.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.app.Activity;

import com.zalbenex.chudictionaryandroid.R;

public class RoleUtil {

    public static String getRoleName(Activity activity){
        // Any other stored number matches no case, so the method returns this empty string.
        String roleName="";
        int role= SharePreferceUtils.getInt("UserClassify",0);
        switch (role){
            case 0:
                roleName=activity.getString(R.string.home_guest);
                break;
            case 1:
                roleName=activity.getString(R.string.home_general_user);
                break;
            case 2:
                roleName=activity.getString(R.string.home_member);
                break;
        }
        return roleName;
    }

}
