/*
 * Checks what a user sees of their own account on MainActivity and MineActivity, and how changes
 * made there reach StubServer. Each test first builds its state over the API, such as a new
 * account, a learning record or a paid membership order. It then starts the app, signs in on
 * screen and reads the views back, waiting on them because the server's replies fill them in
 * later. Nickname and avatar changes are confirmed by the toast and the stored Photo preference.
 * The language test follows the relaunch to WelActivity and starts the app again to see the menu
 * in Chinese.
 */
package com.zalbenex.chudictionaryandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.dialog.CenterNamePopupView;
import com.zalbenex.chudictionaryandroid.model.DictionaryInfo;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.WelActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** What the user sees of the account (Home, Mine) and changes there: avatar, nickname, language. */
public class ProfileTest extends AccountSteps {

    @Test
    public void homeShowsRoleAndStudyDaysAndOpensPartnerSites() {
        String email = newAccount("secret1");
        // One learning entry is recorded over the API, under a token from a separate sign-in. That
        // is why the study-day count reads 0 for the guest and 1 once the same user signs in on
        // screen.
        api("user_learn", "appToken", tokenElsewhere(email, "secret1"), "keywordCode", "C0003");
        MainActivity main = start();
        TextView days = main.findViewById(R.id.tv_days);
        waitUntil("the guest role", () -> days.getText().toString().equals("Guest :  days of learning 0"));
        signIn(main, email, "secret1");
        waitUntil("the user's role", () -> days.getText().toString().equals("User :  days of learning 1"));

        RecyclerView partners = main.findViewById(R.id.recyclerViewHome);
        // The first partner's logo must hand its site to a browser as an ACTION_VIEW intent rather
        // than open it in the app; the address is HOST on port 30200.
        tap(item(partners, 0).findViewById(R.id.iv_logo));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://" + HOST + ":30200/pages/party-tutor-hall.html", browser.getDataString());
    }

    @Test
    public void mineShowsProfileAndMembership() {
        String email = newAccount("secret1");
        String web = tokenElsewhere(email, "secret1");
        // A MEMBER order with classify 1, trade 2 and pay way 2 is created, then settled directly
        // with StubServer.markOrderPaid, since no payment provider is involved.
        JsonObject order = api("create_order", "appToken", web, "classify", "1", "orderType", "MEMBER", "tradeIds", "2", "payWay", "2");
        assertTrue(StubServer.markOrderPaid(order.getAsJsonObject("data").get("orderCode").getAsString()));
        // The expiry date is read back from user_info so the screen is compared with the server's
        // own value rather than a date computed here.
        String until = api("user_info", "appToken", web).getAsJsonObject("data").getAsJsonObject("appUser").get("userExpireDate").getAsString();

        MainActivity main = start();
        signIn(main, email, "secret1");
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        waitUntil("the profile", () -> texts(mine).contains(email));
        String screen = texts(mine);
        assertTrue(screen, screen.contains(email.substring(0, email.indexOf('@'))));
        assertTrue(screen, screen.contains("Membership expires : " + until));
        assertEquals("members are not offered the upgrade", View.GONE, mine.findViewById(R.id.tv_update).getVisibility());
    }

    @Test
    public void newAvatarAndNicknameShow() throws Exception {
        String email = newAccount("secret1");
        MainActivity main = start();
        signIn(main, email, "secret1");
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        waitUntil("the profile", () -> texts(mine).contains(email));

        tap(mine.findViewById(R.id.tv_name));
        CenterNamePopupView rename = popup(mine, CenterNamePopupView.class);
        EditText name = rename.findViewById(R.id.ed_name);
        // The rename popup opens filled with the current nickname, which for a new account is
        // again the e-mail's local part.
        assertEquals(email.substring(0, email.indexOf('@')), name.getText().toString());
        name.setText("Mei");
        tap(rename.findViewById(R.id.tv_confirm));
        TextView shown = mine.findViewById(R.id.tv_name);
        // The toast is awaited before tv_name is read, so the label is checked only after the
        // server has accepted the name.
        waitUntil("the new nickname", () -> "Done".equals(toast()));
        assertEquals("Mei", shown.getText().toString());

        tap(mine.findViewById(R.id.iv_logo));
        // Tapping the avatar only launches the picture selector, which the test does not drive.
        // Instead it writes a 40x40 red PNG to the cache and passes it to
        // PictureSelectionConfig.listener as the picker's result.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(200, 30, 30));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setCompressPath(picked.getPath());
        // The old Photo value is kept so the wait ends on a change, not merely on any stored
        // value.
        String before = SharePreferceUtils.getString("Photo");
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media)); // the picker's answer
        waitUntil("the new avatar", () -> !SharePreferceUtils.getString("Photo").equals(before));
        // ImageIO.read returns null for data it cannot decode as an image, so a non-null result
        // shows the stored URL serves a real picture.
        assertNotNull("the server keeps the picture", ImageIO.read(new URL(SharePreferceUtils.getString("Photo"))));
    }

    @Test
    public void languageChoiceRelaunchesAndTheServerAnswersInIt() {
        MainActivity main = start();
        // The menu comes from the server, so it is awaited; in English its first directory is
        // named Characters.
        waitUntil("the menu", () -> !main.getModelList().isEmpty());
        assertEquals("Characters", main.getModelList().get(0).directoryName);
        MineActivity mine = centre(main, R.id.tv_my_center, MineActivity.class);
        settle();
        tap(mine.findViewById(R.id.tv_language));
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Choosing Simplified Chinese relaunches through WelActivity, and that intent is looked
        // for on the application rather than on MineActivity.
        tap(itemWithText(languages, "简体中文"));
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelActivity.class.getName(), relaunch.getComponent().getClassName());

        // A fresh launch makes the same menu request, and the first directory now comes back as
        // 汉字, showing the choice reached the server.
        MainActivity again = startApp();
        waitUntil("the menu", () -> !again.getModelList().isEmpty());
        DictionaryInfo first = again.getModelList().get(0);
        assertEquals("汉字", first.directoryName);
    }
}
