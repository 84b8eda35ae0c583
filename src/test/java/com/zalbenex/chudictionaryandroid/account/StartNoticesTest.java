/*
 * Checks the two notices shown at start-up by launching the app several times and reading the
 * popups on MainActivity's window. The privacy notice closes the app when declined and keeps
 * returning until accepted, after which isFirstRun is false. The version notice depends on
 * installedVersion: matching the newest 1.0 shows nothing, an older version offers the store page,
 * and a version below the oldest supported one hides the cancel button.
 */
package com.zalbenex.chudictionaryandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterPrivacyPopupView;
import com.zalbenex.chudictionaryandroid.dialog.CenterVersionPopupView;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Test;

/** What the app tells the user as it starts: the privacy notice on a first run, a newer version. */
public class StartNoticesTest extends AccountSteps {

    @Test
    public void privacyNoticeComesBackUntilAccepted() {
        MainActivity main = startApp();
        tap(popup(main, CenterPrivacyPopupView.class).findViewById(R.id.tv_cancel));
        assertTrue("declining closes the app", main.isFinishing());

        main = startApp();
        CenterPrivacyPopupView notice = popup(main, CenterPrivacyPopupView.class);
        assertEquals("http://" + HOST + ":30200/pages/privacy.html", shadowOf((android.webkit.WebView) notice.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(notice.findViewById(R.id.tv_confirm));
        assertFalse(main.isFinishing());

        main = startApp();
        settle();
        // find returning null after settle shows the popup did not appear on this third launch.
        assertNull("accepted once, not asked again", find(main.getWindow().getDecorView(), CenterPrivacyPopupView.class));
        assertFalse(SharePreferceUtils.getBoolean("isFirstRun", true));
    }

    @Test
    public void newerVersionOnTheServerIsOffered() {
        MainActivity main = start();
        settle();
        assertNull("1.0 installed, 1.0 the newest", find(main.getWindow().getDecorView(), CenterVersionPopupView.class));

        // 0.9.5 is older than 1.0 but still supported, so the notice can be closed; 0.8 falls
        // below the oldest supported version.
        installedVersion("0.9.5");
        main = startApp();
        CenterVersionPopupView notice = popup(main, CenterVersionPopupView.class);
        assertTrue(texts(main), texts(main).contains("First release."));
        assertEquals("may be put off", View.VISIBLE, notice.findViewById(R.id.iv_cancel).getVisibility());
        tap(notice.findViewById(R.id.tv_save));
        // The update opens the download page with its package set to com.android.vending, so the
        // Play Store app handles it.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("http://" + HOST + ":30200/pages/download.html", store.getDataString());

        installedVersion("0.8");
        main = startApp();
        notice = popup(main, CenterVersionPopupView.class);
        assertEquals("below the oldest supported version the update is forced", View.GONE,
                notice.findViewById(R.id.iv_cancel).getVisibility());
    }
}
