/*
 * Covers the settings screen opened through the main screen's centre button. It checks a voice and
 * speed that survive a restart and pick the pronunciation file, and a notification switch stored
 * in preferences. It also checks cache clearing that first asks for storage access, the help,
 * privacy and about pages and the update notice, all from the server. The rest covers a partner
 * link, the test-server switch, and the password and log-out rows that depend on being signed in.
 * Settings are reopened with centre after each change, so every check reads a freshly built
 * screen.
 */
package com.zalbenex.chudictionaryandroid.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;


import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.account.AccountSteps;
import com.zalbenex.chudictionaryandroid.constant.StringConstant;
import com.zalbenex.chudictionaryandroid.dialog.CenterLoginPopupView;
import com.zalbenex.chudictionaryandroid.dialog.CenterPasswordPopupView;
import com.zalbenex.chudictionaryandroid.dialog.CenterVersionPopupView;
import com.zalbenex.chudictionaryandroid.net.Api;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.directory.activity.LearnWordActivity;
import com.zalbenex.chudictionaryandroid.ui.home.SearchActivity;
import com.zalbenex.chudictionaryandroid.ui.setting.SettingActivity;
import com.zalbenex.chudictionaryandroid.ui.setting.WebViewActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Settings, reached from the app's start through the centre button. */
public class SettingsTest extends AccountSteps {

    @Test
    public void chosenVoiceAndSpeedOutliveARestartAndThePronunciationFollowsThem() {
        SettingActivity settings = centre(start(), R.id.tv_setting, SettingActivity.class);
        tap(settings.findViewById(R.id.tv_male));
        SeekBar speed = settings.findViewById(R.id.seekbar);
        speed.setProgress(50);
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 50, true); // the user's drag

        // A second startApp rebuilds the main screen, so the male voice's theme colour and the
        // progress of 50 must come back from what was stored.
        MainActivity main = startApp();
        settings = centre(main, R.id.tv_setting, SettingActivity.class);
        assertEquals(settings.getColor(R.color.color_theme), ((TextView) settings.findViewById(R.id.tv_male)).getCurrentTextColor());
        assertEquals(50, ((SeekBar) settings.findViewById(R.id.seekbar)).getProgress());

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a length of 800 ms with no preparation delay. Each created player's
        // shadow is collected, so the last one shows what the character page tried to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        tap(main.findViewById(R.id.search_layout));
        SearchActivity search = next(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.ed_search);
        box.setText("明");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(item(search.findViewById(R.id.recyclerView), 0));
        waitUntil("the character page", () -> shadowOf(search).peekNextStartedActivity() != null);
        next(search, LearnWordActivity.class);
        // Each try advances the clock by 100 ms so delayed work on the page can run before the
        // latest player is checked.
        waitUntil("the pronunciation", () -> {
            idleFor(100);
            return !players.isEmpty() && players.get(players.size() - 1).getDataSource() != null;
        });
        assertEquals("the male voice", DataSource.toDataSource("http://" + HOST + ":30200/files/audio/C0006-man.wav"),
                players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void notificationSwitchIsKept() {
        MainActivity main = start();
        SettingActivity settings = centre(main, R.id.tv_setting, SettingActivity.class);
        CompoundButton notifications = settings.findViewById(R.id.switchButton);
        // The switch starts off, and turning it on stores 1 under NOTIFICATION at once, without
        // leaving the screen.
        assertFalse(notifications.isChecked());
        notifications.setChecked(true);
        assertEquals(1, SharePreferceUtils.getInt("NOTIFICATION", 0));
        settings = centre(main, R.id.tv_setting, SettingActivity.class);
        assertTrue(((CompoundButton) settings.findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void clearingTheCacheNeedsStorageAccessThenRemovesTheFiles() throws Exception {
        SettingActivity settings = centre(start(), R.id.tv_setting, SettingActivity.class);
        // One file goes in each place the clearing must empty: the app's image directory, the
        // cache directory's img folder and the appcache folder under the data directory.
        File saved = file(StringConstant.getImageDir() + "/invite-qr.png");
        File cached = file(settings.getCacheDir() + "/img/a.jpg");
        File web = file(settings.getApplicationInfo().dataDir + "/appcache/page.bin");

        tap(settings.findViewById(R.id.rl_clear));
        // Without storage permission the first tap only asks for it, so all three files must still
        // exist.
        assertNotNull("storage access is asked for", shadowOf(settings).getLastRequestedPermission());
        assertTrue(saved.exists() && cached.exists() && web.exists());

        // Granting both permissions on the application lets the second tap go ahead and remove the
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(settings.findViewById(R.id.rl_clear));
        assertFalse(saved.exists() || cached.exists() || web.exists());
        assertEquals("Done", toast());
    }

    @Test
    public void helpPrivacyAndAboutPagesComeFromTheServer() {
        SettingActivity settings = centre(start(), R.id.tv_setting, SettingActivity.class);
        String[][] rows = {{"help", "Help centre"}, {"privacy", "Privacy policy"}, {"about", "About"}};
        int[] ids = {R.id.rl_help, R.id.rl_policy, R.id.rl_about};
        for (int i = 0; i < ids.length; i++) {
            int row = ids[i];
            // The addresses come from the server, so the row is tapped again on each try until a
            // screen has been started.
            waitUntil("the page addresses", () -> {
                tap(settings.findViewById(row));
                return shadowOf(settings).peekNextStartedActivity() != null;
            });
            WebViewActivity page = next(settings, WebViewActivity.class);
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals("http://" + HOST + ":30200/pages/" + rows[i][0] + ".html", url);
            // The fetched page must carry the row's own title, so each row must open its own page.
            assertTrue(page(url).contains("<title>" + rows[i][1]));
        }
    }

    @Test
    public void updateCheckOffersANewerVersion() {
        // The test expects the server's release to be newer than 0.9.5, so the notice must appear.
        installedVersion("0.9.5");
        SettingActivity settings = centre(start(), R.id.tv_setting, SettingActivity.class);
        // The check may not have its data on the first tap, so the row is tapped on each try until
        // a CenterVersionPopupView is in the window.
        waitUntil("the update notice", () -> {
            tap(settings.findViewById(R.id.rl_update));
            return find(settings.getWindow().getDecorView(), CenterVersionPopupView.class) != null;
        });
        assertTrue(texts(settings), texts(settings).contains("First release."));
    }

    @Test
    public void partnerLogoOpensTheirSite() {
        SettingActivity settings = centre(start(), R.id.tv_setting, SettingActivity.class);
        // The logo of the second item in the partner list must open a browser on that partner's
        // page on the stub server.
        tap(item(settings.findViewById(R.id.recyclerView), 1).findViewById(R.id.iv_logo));
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://" + HOST + ":30200/pages/party-ink-garden.html", browser.getDataString());
    }

    @Test
    public void testServerChoiceAppliesAfterARestartAndStillReachesThisMachine() {
        MainActivity main = start();
        SettingActivity settings = centre(main, R.id.tv_setting, SettingActivity.class);
        ((CompoundButton) settings.findViewById(R.id.iv_service)).setChecked(true);
        // Checking the switch stores 1 under "service" at once and changes the label to the
        // test-server text.
        assertEquals(1, SharePreferceUtils.getInt("service", 0));
        assertEquals("测试服务器", ((TextView) settings.findViewById(R.id.tv_service)).getText().toString());

        // With the cached service cleared, the next requests build it again and so read the stored
        // server choice anew.
        ReflectionHelpers.setStaticField(Api.class, "dyService", null); // a new process builds it again
        main = startApp();
        MainActivity again = main;
        // again is a fixed copy of main that the lambda can read; a filled menu list shows the
        // chosen server answered.
        waitUntil("the menu from the server", () -> !again.getModelList().isEmpty());
        settings = centre(main, R.id.tv_setting, SettingActivity.class);
        assertTrue(((CompoundButton) settings.findViewById(R.id.iv_service)).isChecked());
        assertEquals("测试服务器", ((TextView) settings.findViewById(R.id.tv_service)).getText().toString());
    }

    @Test
    public void passwordAndLogOutRowsNeedAnAccount() {
        String email = newAccount("secret1");
        MainActivity main = start();
        SettingActivity settings = centre(main, R.id.tv_setting, SettingActivity.class);
        // While signed out, the log-out row is hidden and the password row opens the login popup
        // instead of the change form.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout).getVisibility());
        tap(settings.findViewById(R.id.rl_password));
        popup(settings, CenterLoginPopupView.class);

        signIn(main, email, "secret1");
        SettingActivity mine = centre(main, R.id.tv_setting, SettingActivity.class);
        tap(mine.findViewById(R.id.rl_password));
        CenterPasswordPopupView change = popup(mine, CenterPasswordPopupView.class);
        ((EditText) change.findViewById(R.id.ed_old_password)).setText("secret1");
        ((EditText) change.findViewById(R.id.ed_new_password)).setText("secret2");
        ((EditText) change.findViewById(R.id.ed_re_new_password)).setText("secret2");
        tap(change.findViewById(R.id.tv_confirm));
        // The screen finishes once the change succeeds, so its finishing state marks the server's
        // answer.
        waitUntil("the change", mine::isFinishing);
        // A non-empty token from signing in elsewhere with the new password shows that the change
        // reached the server.
        assertNotEquals("", tokenElsewhere(email, "secret2"));

        SettingActivity again = centre(main, R.id.tv_setting, SettingActivity.class);
        // The token is read before logging out so the test can check that it was replaced.
        String token = SharePreferceUtils.getString("USER_TOKEN");
        tap(again.findViewById(R.id.setting_logout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitUntil("the logout", again::isFinishing);
        assertFalse(SharePreferceUtils.getBoolean("IS_LOGIN", false));
        assertNotEquals(token, SharePreferceUtils.getString("USER_TOKEN"));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    static File file(String path) throws Exception {
        File f = new File(path);
        // Missing parent folders are created and an existing file is reused, so the helper works
        // whether or not an earlier test left the file behind.
        assertTrue(f.getParentFile().isDirectory() || f.getParentFile().mkdirs());
        assertTrue(f.exists() || f.createNewFile());
        return f;
    }
}
