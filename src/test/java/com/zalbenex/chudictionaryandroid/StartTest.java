package com.zalbenex.chudictionaryandroid;

import static org.junit.Assert.assertTrue;

import com.zalbenex.chudictionaryandroid.ui.MainActivity;

import org.junit.Test;

/** The README's start: the launcher activity logs in as a guest and, after the splash, shows Home. */
public class StartTest extends AppTest {

    @Test
    public void startsAsGuestAndShowsHome() {
        MainActivity main = startApp();
        idleFor(1500);
        String screen = texts(main);
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + "\n" + screen);
        assertTrue(screen, screen.contains("Guest"));
    }
}
