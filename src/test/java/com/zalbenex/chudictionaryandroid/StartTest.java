/*
 * Checks the launch path from WelActivity: one test reaches MainActivity and reads its visible
 * texts, the other backs out of the splash and expects nothing further to start.
 */
package com.zalbenex.chudictionaryandroid;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.WelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The README's start: the launcher activity logs in as a guest and, after the splash, shows Home. */
public class StartTest extends AppTest {

    @Test
    public void startsAsGuestAndShowsHome() {
        MainActivity main = startApp();
        // Gives Home's own delayed posts time to run before its texts are read.
        idleFor(1500);
        String screen = texts(main);
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + "\n" + screen);
        assertTrue(screen, screen.contains("Guest"));
    }

    @Test
    public void backOnTheSplashLeavesTheApp() {
        ActivityController<WelActivity> wel = Robolectric.buildActivity(WelActivity.class).setup();
        wel.get().onBackPressed();
        // The splash's lifecycle is finished before idling 3 s, so the assertion holds only if no
        // delayed start of another screen ran.
        wel.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(wel.get()).getNextStartedActivity());
    }
}
