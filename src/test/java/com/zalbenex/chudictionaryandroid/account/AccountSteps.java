package com.zalbenex.chudictionaryandroid.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.next.easynavigation.view.EasyNavigationBar;
import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView;
import com.zalbenex.chudictionaryandroid.dialog.CenterPrivacyPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import cn.droidlover.xdroidmvp.util.AppUtil;
import stubserver.StubServer;

/** Steps the account and settings tests share: a first start, signing in through the app, the stand-in's API. */
public abstract class AccountSteps extends AppTest {
    public static final String HOST = System.getProperty("stubserver.host", "127.0.0.1");
    private static final AtomicInteger accounts = new AtomicInteger();

    /** The app's first start: Home, with the privacy notice (shown once get_param came back) accepted. */
    public static MainActivity start() {
        MainActivity main = startApp();
        tap(popup(main, CenterPrivacyPopupView.class).findViewById(R.id.tv_confirm));
        return main;
    }

    /** Home's "Sign in", the login popup, then LoginActivity. */
    public static LoginActivity openLogin(MainActivity main) {
        tap(main.findViewById(R.id.mTvHomeRight));
        tap(popup(main, CenterLoginPopupView.class).findViewById(R.id.tv_login));
        return next(main, LoginActivity.class);
    }

    /** Signs in with e-mail and password on the app's login screen. */
    public static void signIn(MainActivity main, String email, String password) {
        LoginActivity login = openLogin(main);
        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, password);
        tap(login.findViewById(R.id.tvLogin));
        waitUntil("the login", login::isFinishing);
    }

    /** An entry of the centre button's sheet: tv_my_center, tv_setting or tv_help. */
    public static <T extends Activity> T centre(MainActivity main, int entry, Class<T> screen) {
        tap(((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getCenterImage());
        tap(ShadowDialog.getLatestDialog().findViewById(entry));
        return next(main, screen);
    }

    /** Waits for a popup of this type over the activity. */
    public static <T extends View> T popup(Activity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(type.getSimpleName(), () -> {
            idleFor(100);
            return (found[0] = find(activity.getWindow().getDecorView(), type)) != null;
        });
        return type.cast(found[0]);
    }

    /** The shown view of this type, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's row at this position, laid out if the list was not yet. */
    public static View item(RecyclerView list, int position) {
        waitUntil("the list", () -> {
            idleFor(100);
            if (list.getChildCount() == 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
            }
            return list.getChildCount() > position;
        });
        return list.getChildAt(position);
    }

    /** The first row showing this text. */
    public static View itemWithText(RecyclerView list, String text) {
        item(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** A row's texts, one per line. */
    public static String rowText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(rowText(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    /** A user's tap (XActivity takes no second tap within 500 ms). */
    public static void tap(View view) {
        sleep(510);
        view.performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the last toast, whether plain or on its own view. */
    public static String toast() {
        Toast last = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && last != null && last.getView() != null) {
            TextView view = find(last.getView(), TextView.class);
            text = view == null ? null : view.getText().toString();
        }
        return text;
    }

    /** Lets the server's answers arrive and the screens' delayed steps run. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            idleFor(100);
            sleep(25);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the installed app this version. */
    public static void installedVersion(String name) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
    }

    // ---- the stand-in's API, as another device or the web site would use it ----

    /** POSTs app_zidian/api/{endpoint} with these fields (and appType), returns the reply. */
    public static JsonObject api(String endpoint, String... pairs) {
        JsonObject body = new JsonObject();
        body.addProperty("appType", "zidian");
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":30200/app_zidian/api/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A page the stand-in serves, as text. */
    public static String page(String url) {
        try {
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account on the web (captcha included); returns its e-mail. */
    public static String newAccount(String password) {
        String email = "user" + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        String uuid = api("captchaImage/register", "userMark", "web").get("uuid").getAsString();
        assertEquals(200, api("register", "userEmail", email, "userPassword", password, "userPasswordconfirm", password,
                "captchaUuid", uuid, "captchaCode", StubServer.captchaFor(uuid)).get("code").getAsInt());
        return email;
    }

    /** Logs in from another device; returns that session's token ("" if refused). */
    public static String tokenElsewhere(String email, String password) {
        JsonObject r = api("login", "userEmail", email, "userPassword", hash(password), "userMark", "other-device");
        return r.get("code").getAsInt() == 200 ? r.getAsJsonObject("data").get("appToken").getAsString() : "";
    }

    /** The password as the app's login sends it. */
    public static String hash(String password) {
        return AppUtil.md5(password + "123456").toUpperCase();
    }
}
