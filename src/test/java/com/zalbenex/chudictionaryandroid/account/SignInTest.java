/*
 * Walks through sign-up and sign-in on LoginActivity and RegisteredActivity, and checks the
 * preferences the app keeps once signed in. Registration is refused field by field until both the
 * e-mail and the picture code are given; the code is read from StubServer by device ID. A wrong
 * password keeps LoginActivity open, and a later correct one returns to the screen that asked for
 * the login. Google and Facebook are only started and cancelled, and Twitter fails outright. A
 * provider's success is produced by calling onLoginSuccess with a filled ThirdLoginInfoBean.
 */
package com.zalbenex.chudictionaryandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.ui.setting.WebViewActivity;
import com.zalbenex.chudictionaryandroid.ui.third.utils.ThirdLoginInfoBean;
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity;
import com.zalbenex.chudictionaryandroid.ui.user.RegisteredActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Test;

/** Registering, signing in with e-mail and password, and the third-party sign-ins. */
public class SignInTest extends AccountSteps {

    @Test
    public void registerWithTheImageCodeThenSignIn() {
        MainActivity main = start();
        LoginActivity login = openLogin(main);
        tap(login.findViewById(R.id.x_title_right_text));
        RegisteredActivity form = next(login, RegisteredActivity.class);
        // A tap may start nothing until the terms' address is known, so the tap is repeated inside
        // the wait until a start is recorded. peek leaves that intent for next to take.
        waitUntil("the terms' address", () -> {
            tap(form.findViewById(R.id.tv_service));
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        WebViewActivity terms = next(form, WebViewActivity.class);
        assertEquals("http://" + HOST + ":30200/pages/terms.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // nanoTime keeps each run's e-mail unused on the server.
        String email = "new." + System.nanoTime() + "@example.com";
        type(form, R.id.ed_password, "secret1");
        type(form, R.id.ed_confirm_password, "secret1");
        // Passwords alone are refused with an e-mail prompt, and an e-mail without a code gets a
        // code prompt, so the checks run in that order.
        tap(form.findViewById(R.id.tvComfirm));
        assertEquals("Please enter your email", toast());
        type(form, R.id.ed_email, email);
        tap(form.findViewById(R.id.tvComfirm));
        assertEquals("Please enter the verification code", toast());

        // StubServer keeps the picture code under the device ID the app stores as deviceID, so the
        // test reads it from there once the app has requested it.
        String device = SharePreferceUtils.getString("deviceID");
        waitUntil("the picture code", () -> stubserver.StubServer.captchaFor(device) != null);
        type(form, R.id.ed_registered_enter_code, stubserver.StubServer.captchaFor(device));
        tap(form.findViewById(R.id.tvComfirm));
        waitUntil("the registration", form::isFinishing);

        // When registration finishes, the app is back on the same LoginActivity, which is reused
        // for the sign-in.
        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, "secret1");
        tap(login.findViewById(R.id.tvLogin));
        waitUntil("the login", login::isFinishing);
        assertTrue(SharePreferceUtils.getBoolean("IS_LOGIN", false));
        assertEquals(email, SharePreferceUtils.getString("userEmail"));
    }

    @Test
    public void gatedTapLeadsToLoginWhereAWrongPasswordIsRefused() {
        String email = newAccount("secret1");
        MainActivity main = start();
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        // Tapping the avatar as a guest is gated: it shows CenterLoginPopupView, whose login
        // button starts LoginActivity from MineActivity.
        tap(mine.findViewById(R.id.iv_logo));
        tap(popup(mine, CenterLoginPopupView.class).findViewById(R.id.tv_login));
        LoginActivity login = next(mine, LoginActivity.class);

        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, "secret2");
        tap(login.findViewById(R.id.tvLogin));
        // A refusal gives nothing to wait for, so pending work is settled and the screen is then
        // checked to still be open.
        settle();
        assertFalse("refused", login.isFinishing());
        assertFalse(SharePreferceUtils.getBoolean("IS_LOGIN", false));

        type(login, R.id.edPassword, "secret1");
        tap(login.findViewById(R.id.tvLogin));
        waitUntil("the login", login::isFinishing);
        settle();
        // Back on MineActivity, the e-mail now shows, so the screen that asked for the login
        // refreshed after it.
        assertTrue(texts(mine), texts(mine).contains(email));
    }

    @Test
    public void googleFacebookAndTwitterEndNotSignedInHere() {
        MainActivity main = start();
        LoginActivity login = openLogin(main);

        tap(login.findViewById(R.id.iv_login_g));
        // Each provider is launched for a result, and RESULT_CANCELED is returned as if the user
        // had backed out.
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        assertTrue(google.getComponent().getClassName().endsWith("SignInHubActivity"));
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        tap(login.findViewById(R.id.iv_login_f));
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertEquals("Sign-in cancelled", toast());
        assertFalse(login.isFinishing());
        tap(login.findViewById(R.id.iv_login_t));
        settle();
        // Unlike the cancels, Twitter's failure finishes LoginActivity, so a new one is opened for
        // the last case.
        assertTrue("Twitter's failure closes the login screen", login.isFinishing());
        assertEquals("Sign-in failed", toast());
        assertFalse(SharePreferceUtils.getBoolean("IS_LOGIN", false));

        // what the app sends once a provider has signed the user in
        login = openLogin(main);
        ThirdLoginInfoBean account = new ThirdLoginInfoBean();
        account.setId("fb-1001");
        account.setName("Ann Lee");
        account.setEmail("ann@example.com");
        // onLoginSuccess receives the account a provider would return. The stored loginType
        // FACKBOOK shows it is handled as a Facebook login.
        login.onLoginSuccess(account);
        waitUntil("the third-party login", login::isFinishing);
        assertEquals("FACKBOOK", SharePreferceUtils.getString("loginType"));
        assertEquals("Ann Lee", SharePreferceUtils.getString("USER_NAME"));
        assertTrue(SharePreferceUtils.getBoolean("IS_LOGIN", false));
    }
}
