package com.zalbenex.chudictionaryandroid.learn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;
import com.next.easynavigation.view.EasyNavigationBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.model.MUser;
import com.zalbenex.chudictionaryandroid.model.User;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.util.AppUtil;
import cn.droidlover.xdroidmvp.util.EventBusUtils;
import cn.droidlover.xdroidmvp.contrarywind.view.WheelBase;
import stubserver.StubServer;

/** Steps the learning tests share: finding and tapping what the screen shows (a tall screen shows whole lists). */
@Config(qualifiers = "w360dp-h1600dp")
abstract class LearnSteps extends AppTest {
    static final String PASSWORD = "secret12";

    @Before
    public void freshApp() {
        // the preferences and the event bus are kept in static fields: each test starts from none
        ReflectionHelpers.setStaticField(SharePreferceUtils.class, "preferences", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        SharePreferceUtils.setString("SERVER_HOST", System.getProperty("stubserver.host", "127.0.0.1"));
        // Android starts the content providers the manifest declares with the app; Robolectric does not
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zalbenex.chudictionaryandroid.FacebookInitProvider");
        // a normal permission the manifest asks for is granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // the device can play every clip the server serves: one second each, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Waits for the server's answer to show: frames are laid out (a list binds what it got) meanwhile. */
    static void await(String what, BooleanSupplier shown) {
        waitUntil(what, () -> {
            idleFor(40);
            return shown.getAsBoolean();
        });
    }

    /** Lets a second of real time pass: the screens' requests are answered and shown. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            idleFor(25);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A POST to the stand-in server as the app sends them (a JSON body); the whole reply. */
    static JsonObject api(String path, String... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("stubserver.host", "127.0.0.1")
                    + ":" + StubServer.PORT + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's own session token. */
    static String token() {
        return SharePreferceUtils.getString("USER_TOKEN");
    }

    /**
     * Registers a new account on the server (as RegisteredActivity would) and logs in with it over
     * the server's API, storing what LoginAP stores and telling the screens as LoginActivity does.
     */
    static String signIn() {
        String email = "learner" + System.nanoTime() + "@example.com", device = "test-" + email;
        JsonObject captcha = api("app_zidian/api/captchaImage/register", "userMark", device);
        JsonObject done = api("app_zidian/api/register", "userEmail", email, "userPassword", PASSWORD, "userPasswordconfirm", PASSWORD,
                "captchaUuid", captcha.get("uuid").getAsString(), "captchaCode", StubServer.captchaFor(device));
        if (done.get("code").getAsInt() != 200) throw new AssertionError(done.toString());
        JsonObject login = api("app_zidian/api/login", "userEmail", email, "userPassword", AppUtil.md5(PASSWORD + "123456").toUpperCase(),
                "userMark", SharePreferceUtils.getString("deviceID")).getAsJsonObject("data");
        SharePreferceUtils.setString("loginType", "");
        SharePreferceUtils.setString("USER_TOKEN", login.get("appToken").getAsString());
        User.getInstance().loginSuccess(new Gson().fromJson(login.get("appUser"), MUser.class));
        EventBusModel model = new EventBusModel();
        model.setTag("Login");
        EventBusUtils.sendEvent(model);
        settle();
        return email;
    }

    /** Home's centre button, then an entry of its sheet (tv_my_center, tv_setting, tv_help); the app's settings must have come. */
    static <T extends Activity> T centre(MainActivity main, int entry, Class<T> screen) {
        await("the app's settings", () -> !withText(main.getWindow().getDecorView(), "Accept").isEmpty());
        tap(main, "Accept");
        tap(((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getCenterImage());
        tap(ShadowDialog.getLatestDialog().findViewById(entry));
        return next(main, screen);
    }

    /** The popup of this type shown over the activity. */
    static <T extends View> T popup(Activity a, Class<T> type) {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> (found[0] = find(a.getWindow().getDecorView(), type)) != null);
        return type.cast(found[0]);
    }

    /** The first shown view of this type under a view, or null. */
    static <T> T find(View v, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The intent of the activity the given one started last (not started here). */
    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** The visible TextViews under a view whose text is exactly the given one. */
    static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** Taps a view as a finger would: the nearest view that listens for clicks takes it. */
    static void tap(View v) {
        // activities pass on only clicks more than 500 ms apart
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        frames(target.getRootView());
    }

    /** Lets half a second of frames be drawn: slides, scrolls and view animations move only while drawn. */
    static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            try {
                // the frame time a window's draw gives its views
                Object info = ReflectionHelpers.getField(root, "mAttachInfo");
                if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
            } catch (RuntimeException ignored) {
            }
            root.draw(canvas);
            idleFor(25);
        }
    }

    /** Taps the last visible text of the activity that reads exactly so (popups lie on top). */
    static void tap(Activity a, String text) {
        List<TextView> found = withText(a.getWindow().getDecorView(), text);
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" on the screen:\n" + texts(a));
        tap(found.get(found.size() - 1));
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A finger pulling the view down from its top (pull-to-refresh). */
    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 5 + i * 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, x, 605, 0));
        frames(v.getRootView());
    }

    /** The resource an ImageView's picture was made from. */
    static int picture(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The view with this id in the row (or tile) that shows the text. */
    static View inRow(View root, String text, int rowId, int id) {
        View v = withText(root, text).get(0);
        while (v.getId() != rowId) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** The page (fragment view) a pager shows at this index, once built. */
    static View page(FragmentActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && String.valueOf(index).equals(f.getArguments().getString("position")) && f.getView() != null)
                return f.getView();
        throw new AssertionError("no page " + index);
    }

    /** A finger tapping a wheel's item this many cells after (or before) the middle one. */
    static void tapWheel(WheelBase wheel, int cells) {
        float size = ReflectionHelpers.callInstanceMethod(wheel, "itemSize");
        boolean vertical = ReflectionHelpers.getField(wheel, "vertical");
        float x = wheel.getWidth() / 2f + (vertical ? 0 : cells * size), y = wheel.getHeight() / 2f + (vertical ? cells * size : 0);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(wheel.getRootView());
    }

    /** The text of a TextView. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** From the app's start: the menu icon opens the drawer, a directory row is chosen. */
    static MainActivity openDirectory(String name) {
        MainActivity main = startApp();
        choose(main, name);
        return main;
    }

    /** The menu icon opens the drawer, a directory row is chosen: the Learn tab shows it. */
    static void choose(MainActivity main, String name) {
        tap(main, R.id.iv_menu);
        await("the drawer's directories", () -> !withText(main.findViewById(R.id.menu_frame), name).isEmpty());
        tap(main, name);
    }
}
