package com.zalbenex.chudictionaryandroid.learn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.next.easynavigation.view.EasyNavigationBar;
import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.MUser;
import com.zalbenex.chudictionaryandroid.model.User;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cn.droidlover.xdroidmvp.bean.EventBusModel;
import cn.droidlover.xdroidmvp.contrarywind.view.WheelBase;
import cn.droidlover.xdroidmvp.util.AppUtil;
import cn.droidlover.xdroidmvp.util.EventBusUtils;
import stubserver.StubServer;

/** Steps the learning tests share: finding and tapping what the screen shows (a tall screen shows whole lists). */
@Config(qualifiers = "w360dp-h1600dp")
abstract class LearnSteps extends AppTest {
    static final String PASSWORD = "secret12";

    @Before
    public void onTheDevice() {
        // a normal permission the manifest asks for is granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // the device can play every clip the server serves: one second each, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
        await("the drawer's directories", () -> shows(main.findViewById(R.id.menu_frame), name));
        tap(main, name);
    }

    /** A tile of the Learn tab's grid tapped: the lesson's screen, its pages built (if it pages). */
    static <T extends Activity> T lesson(MainActivity main, String tile, Class<T> screen) {
        tap(withText(main.findViewById(R.id.mSwipeRefreshLayout), tile)[0]);
        T a = next(main, screen);
        ViewPager pager = a.findViewById(R.id.mViewPager);
        if (pager != null) await("the lesson's pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return a;
    }

    /** Home's centre button, then an entry of its sheet (tv_my_center, tv_setting, tv_help); the app's settings must have come. */
    static <T extends Activity> T centre(MainActivity main, int entry, Class<T> screen) {
        await("the app's settings", () -> shows(main.getWindow().getDecorView(), "Accept"));
        tap(main, "Accept");
        tap(((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getCenterImage());
        tap(ShadowDialog.getLatestDialog().findViewById(entry));
        return next(main, screen);
    }

    /**
     * Registers a new account on the server (as RegisteredActivity would) and logs in with it over
     * the server's API, storing what LoginAP stores and telling the screens as LoginActivity does.
     */
    static void signIn() {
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
        // a second of real time: the screens' reloads are answered and shown
        for (int i = 0; i < 40; i++) {
            idleFor(25);
            sleep(25);
        }
    }

    /** The app's own session token. */
    static String token() {
        return SharePreferceUtils.getString("USER_TOKEN");
    }

    /** A POST to the stand-in server as the app sends them (a JSON body); the whole reply. */
    static JsonObject api(String path, String... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("stubserver.host", "127.0.0.1")
                    + ":" + StubServer.PORT + "/" + path).openConnection();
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

    /** Waits for the server's answer to show: frames are laid out (a list binds what it got) meanwhile. */
    static void await(String what, BooleanSupplier shown) {
        waitUntil(what, () -> {
            idleFor(40);
            return shown.getAsBoolean();
        });
    }

    /** The popup of this type shown over the activity. */
    static <T extends View> T popup(Activity a, Class<T> type) {
        Object[] found = new Object[1];
        await(type.getSimpleName(), () -> (found[0] = first(a.getWindow().getDecorView(), v -> type.isInstance(v))) != null);
        return type.cast(found[0]);
    }

    /** The intent of the activity the given one started last (not started here). */
    static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        return intent;
    }

    /** The first shown view under a view (itself included) that matches. */
    static View first(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown TextViews under a view that read exactly so. */
    static View[] withText(View root, String text) {
        java.util.List<View> out = new java.util.ArrayList<>();
        first(root, v -> {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
            return false;
        });
        return out.toArray(new View[0]);
    }

    static boolean shows(View root, String text) {
        return withText(root, text).length > 0;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The resource an ImageView's picture was made from. */
    static int picture(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The view with this id in the row (or tile) that shows the text. */
    static View inRow(View root, String text, int rowId, int id) {
        View v = withText(root, text)[0];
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

    /** Taps a view as a finger would: the nearest view that listens for clicks takes it. */
    static void tap(View v) {
        sleep(510); // activities pass on only clicks more than 500 ms apart
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        frames(v.getRootView());
    }

    /** Taps the last shown text of the activity that reads exactly so (popups lie on top). */
    static void tap(Activity a, String text) {
        View[] found = withText(a.getWindow().getDecorView(), text);
        if (found.length == 0) throw new AssertionError("no \"" + text + "\" on the screen:\n" + texts(a));
        tap(found[found.length - 1]);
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

    /** Lets half a second of frames be drawn: slides, scrolls and view animations move only while drawn. */
    static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            // the frame time a window's draw gives its views
            Object info = ReflectionHelpers.getField(root, "mAttachInfo");
            if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
            idleFor(25);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
