/*
 * Drives the ways a signed-in session ends, checking both the app's stored preferences and how the
 * server treats the old token. Logging out from the account settings leaves the app holding a new
 * guest token, while the old one is answered with 401. Deleting the account from the settings
 * screen stops any further sign-in with that e-mail. A password change made over the API under
 * another token ends the on-screen session; the app reports this with CenterLogOutPopupView and
 * then opens LoginActivity.
 */
package com.zalbenex.chudictionaryandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterLogOutPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.ui.setting.SettingActivity;
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity;
import com.zalbenex.chudictionaryandroid.ui.user.UserSettingActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Ending a session: logging out, deleting the account, and the server ending it (forced logout). */
public class SessionTest extends AccountSteps {

    @Test
    public void logOutStartsAGuestSessionAndDeletingEndsTheAccount() {
        String email = newAccount("secret1");
        MainActivity main = start();
        signIn(main, email, "secret1");
        // The user's token is saved before logout so it can be shown to differ from the guest
        // token and to be refused afterwards.
        String token = SharePreferceUtils.getString("USER_TOKEN");
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        waitUntil("the e-mail row", () -> texts(mine).contains(email));
        tap(mine.findViewById(R.id.tv_location));
        UserSettingActivity account = next(mine, UserSettingActivity.class);
        // Tapping tv_ok only opens a confirmation; tv_confirm in the newest dialog is what carries
        // out the logout.
        tap(account.findViewById(R.id.tv_ok));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil("the logout", account::isFinishing);
        assertEquals("Logged out", toast());
        assertFalse(SharePreferceUtils.getBoolean("IS_LOGIN", false));
        String guest = SharePreferceUtils.getString("USER_TOKEN");
        // Logging out does not leave the app without a token: it holds a non-empty guest token
        // that differs from the user's.
        assertTrue(!guest.isEmpty() && !guest.equals(token));
        assertEquals("the old session is over", 401, api("user_info", "appToken", token).get("code").getAsInt());
        // For the guest token the server reports userClassify 0.
        assertEquals(0, api("user_info", "appToken", guest).getAsJsonObject("data").getAsJsonObject("appUser").get("userClassify").getAsInt());

        // Signing in again gives the deletion a live session to end.
        signIn(main, email, "secret1");
        SettingActivity settings = centre(main, R.id.tv_setting, SettingActivity.class);
        tap(settings.findViewById(R.id.setting_off));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_confirm));
        waitUntil("the deletion", settings::isFinishing);
        assertFalse(SharePreferceUtils.getBoolean("IS_LOGIN", false));
        // After deletion, tokenElsewhere yields an empty string, meaning the same e-mail and
        // password no longer sign in.
        assertEquals("the account is gone", "", tokenElsewhere(email, "secret1"));
    }

    @Test
    public void aSessionEndedByTheServerAsksForANewLogin() {
        String email = newAccount("secret1");
        MainActivity main = start();
        signIn(main, email, "secret1");
        // the password is changed on another device, which ends this device's session
        api("edit_pwd", "appToken", tokenElsewhere(email, "secret1"), "oldPwd", "secret1", "newPwdOne", "secret2", "newPwdTwo", "secret2");

        // The ended session is noticed once MineActivity is opened, which brings up the expiry
        // popup.
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        CenterLogOutPopupView notice = popup(mine, CenterLogOutPopupView.class);
        assertTrue(texts(mine), texts(mine).contains("Your login has expired, please log in again"));
        tap(notice.findViewById(R.id.tv_confirm));
        settle();
        assertFalse(SharePreferceUtils.getBoolean("IS_LOGIN", false));
        // Confirming clears IS_LOGIN and starts LoginActivity from main with TYPE NEW_TASK. There
        // secret2 is required, because the change retired secret1.
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals("NEW_TASK", login.getIntent().getStringExtra("TYPE"));
        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, "secret2");
        tap(login.findViewById(R.id.tvLogin));
        waitUntil("the new login", login::isFinishing);
        assertTrue(SharePreferceUtils.getBoolean("IS_LOGIN", false));
        assertNotEquals("", SharePreferceUtils.getString("USER_TOKEN"));
    }
}
