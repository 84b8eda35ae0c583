/*
 * Drives the share button on the first page of the "Nature" lesson twice. The tweet option must
 * start a send intent carrying the page's share link on the stub server, and an OK result must
 * raise a "Shared" toast. The Facebook option must start FacebookActivity with the app's share
 * request code. Both checks read the starts Robolectric recorded.
 */
package com.zalbenex.chudictionaryandroid.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.UIShareDialog;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.third.utils.FacebookShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: an item shared through the share dialog: the tweet composer, or Facebook's share dialog. */
public class ShareTest extends LearnSteps {

    @Test
    public void sharesACharactersPage() {
        MainActivity main = openDirectory("Characters");
        LearnWordActivity word = lesson(main, "Nature", LearnWordActivity.class);
        tap(page(word, 0).findViewById(R.id.iv_share));
        // The dialog appears after the tap is handled, so the test waits until the latest dialog
        // is a showing UIShareDialog before looking up its buttons.
        await("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof UIShareDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ic_login_twitter));
        Intent tweet = shadowOf(word).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals("http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":30200/pages/share/character/C0003.html",
                tweet.getStringExtra(Intent.EXTRA_TEXT));
        // Handing the recorded intent back as a successful result is what the "Shared" toast below
        // depends on.
        shadowOf(word).receiveResult(tweet, Activity.RESULT_OK, null);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());

        // with no Facebook app here, its share dialog opens as a web dialog
        tap(page(word, 0).findViewById(R.id.iv_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ic_login_facebook));
        // Each call takes one recorded start, and the tweet's start was already taken above, so
        // this one is the Facebook launch.
        ShadowActivity.IntentForResult facebook = shadowOf(word).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        assertEquals(FacebookShare.FACEBOOK_SHARE_REQUEST_CODE, facebook.requestCode);
    }
}
