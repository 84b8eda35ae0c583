package com.zalbenex.chudictionaryandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.WelActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import com.blankj.utilcode.util.Utils;
import com.facebook.internal.FacebookInitProvider;
import org.greenrobot.eventbus.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void pointAtServer() {
        // each test is a new install: the app keeps its preferences and chat store in static fields, which outlive a test
        ReflectionHelpers.setStaticField(SharePreferceUtils.class, "preferences", null);
        ReflectionHelpers.setStaticField(LitePal.class, "database", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null); // last test's screens stay registered
        Utils.init(RuntimeEnvironment.getApplication()); // the utilities library keeps the first test's application
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // another loopback address (-Dstubserver.host=127.0.0.N) lets two test runs share the machine
        SharePreferceUtils.setString("SERVER_HOST", System.getProperty("stubserver.host", "127.0.0.1"));
    }

    /** Runs the main looper until the condition holds: the server's answers arrive from other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // posted and delayed redraws run too
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper (delayed posts run). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The visible texts of an activity, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The app's start: the launcher activity, its splash, then the main screen. */
    public static MainActivity startApp() {
        ActivityController<WelActivity> wel = Robolectric.buildActivity(WelActivity.class).setup();
        waitUntil("the guest login", () -> !SharePreferceUtils.getString("USER_TOKEN").isEmpty());
        idleFor(3000);
        return next(wel.get(), MainActivity.class);
    }
}
