package com.zalbenex.chudictionaryandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterPasswordPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity;
import com.zalbenex.chudictionaryandroid.ui.user.PassWordActivity;
import com.zalbenex.chudictionaryandroid.ui.user.UserSettingActivity;

import org.junit.Test;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** A forgotten password reset with a code sent by e-mail, and a password changed on the account page. */
public class PasswordTest extends AccountSteps {

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        // newAccount makes a unique e-mail on each call, so no two tests share an account.
        String email = newAccount("secret1");
        MainActivity main = start();
        LoginActivity login = openLogin(main);
        tap(login.findViewById(R.id.tvForget));
        PassWordActivity reset = next(login, PassWordActivity.class);
        tap(reset.findViewById(R.id.tv_comfirm));
        assertEquals("Please enter your email", toast());

        // The outbox size before the request lets the check below tell the new mail from mail sent
        // earlier.
        int sent = StubServer.outbox().size();
        type(reset, R.id.ed_email, email);
        tap(reset.findViewById(R.id.tv_comfirm));
        waitUntil("the code step", () -> reset.findViewById(R.id.ll_two).getVisibility() == View.VISIBLE);
        List<String[]> outbox = StubServer.outbox();
        // An outbox entry is read as recipient at index 0 and body at index 2; the first run of
        // six digits in the body is taken as the code.
        String[] mail = outbox.get(outbox.size() - 1);
        assertTrue(outbox.size() > sent && mail[0].equals(email));
        Matcher code = Pattern.compile("\\d{6}").matcher(mail[2]);
        assertTrue(code.find());

        tap(reset.findViewById(R.id.tv_ok));
        assertEquals("Please enter the verification code", toast());
        type(reset, R.id.ed_code, code.group());
        type(reset, R.id.ed_password, "secret2");
        // A differing confirmation is typed on purpose to reach the mismatch toast before the
        // valid submit.
        type(reset, R.id.ed_confirm_password, "secret3");
        tap(reset.findViewById(R.id.tv_ok));
        assertEquals("The two passwords do not match", toast());
        type(reset, R.id.ed_confirm_password, "secret2");
        tap(reset.findViewById(R.id.tv_ok));
        waitUntil("the reset", reset::isFinishing);
        assertEquals("Password changed, please log in", toast());

        // tokenElsewhere returns an empty string when the server refuses the login, so these two
        // lines show the old password stopped working and the new one took effect.
        assertEquals("", tokenElsewhere(email, "secret1"));
        assertNotEquals("", tokenElsewhere(email, "secret2"));
    }

    @Test
    public void passwordIsChangedOnTheAccountPageWithAllThreeFields() {
        String email = newAccount("secret1");
        MainActivity main = start();
        signIn(main, email, "secret1");
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        waitUntil("the e-mail row", () -> texts(mine).contains(email));
        tap(mine.findViewById(R.id.tv_location));
        UserSettingActivity account = next(mine, UserSettingActivity.class);
        assertTrue(texts(account).contains(email));

        tap(account.findViewById(R.id.tv_password));
        CenterPasswordPopupView change = popup(account, CenterPasswordPopupView.class);
        ((EditText) change.findViewById(R.id.ed_old_password)).setText("secret1");
        ((EditText) change.findViewById(R.id.ed_new_password)).setText("secret2");
        tap(change.findViewById(R.id.tv_confirm));
        // Only two of the three fields are filled so far, to see the popup refuse the change.
        assertEquals("Please fill in every field", toast());
        ((EditText) change.findViewById(R.id.ed_re_new_password)).setText("secret2");
        tap(change.findViewById(R.id.tv_confirm));
        waitUntil("the change", account::isFinishing);

        assertEquals("", tokenElsewhere(email, "secret1"));
        assertNotEquals("", tokenElsewhere(email, "secret2"));
    }
}
