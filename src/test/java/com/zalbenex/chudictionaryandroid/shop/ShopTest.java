/*
 * Runs the app's membership, points, top-up, invitation and withdrawal flows under Robolectric,
 * starting each test from MainActivity and checking both the screens and the test server's
 * records. Accounts, logins and a friend's orders are made directly with api(), a JSON POST to
 * StubServer. loginAndOpenMine stores the returned token and user the way the app does, then
 * navigates to My centre. play() imitates Play Billing: it reads the order from the screen's
 * private datas field, optionally marks it paid on the server, and calls the screen's billing
 * listener with a token. find, texts and tap walk the view tree by exact text, and every tap waits
 * out the screens' click debounce.
 */
package com.zalbenex.chudictionaryandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.next.easynavigation.view.EasyNavigationBar;
import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.MUser;
import com.zalbenex.chudictionaryandroid.model.PayResultModel;
import com.zalbenex.chudictionaryandroid.model.User;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatInvestActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.MineActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.IncomeActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.IncomeCashActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.IncomeCashSuccessActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.InvideActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.InvideCodeActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyScoreActivity;
import com.zalbenex.chudictionaryandroid.ui.mine.activity.MyScoreDetailActivity;
import com.zalbenex.chudictionaryandroid.ui.third.CreateMemberActivity;
import com.zalbenex.chudictionaryandroid.ui.third.ScorePayActivity;
import com.zalbenex.chudictionaryandroid.ui.third.google.GoogleBillingListener;
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.droidlover.xdroidmvp.util.AppUtil;
import stubserver.StubServer;

/** Membership, points, wallet, invitations and withdrawals, from the app's start against the stand-in server. */
public class ShopTest extends AppTest {
    /**
     * account() registers every account with this password, and login() sends a hashed form of it,
     * so the two must change together.
     */
    private static final String PASSWORD = "secret1";

    @Test
    public void membershipIsGrantedOnlyForAVerifiedPurchase() {
        // A fresh account with no inviter; the checks further down expect its userClassify to
        // start at 1.
        MineActivity mine = loginAndOpenMine(account(null));
        tap(mine.findViewById(R.id.tv_update));
        CreateMemberActivity buy = next(mine, CreateMemberActivity.class);
        waitUntil("the plans", () -> texts(buy).contains("Yearly membership"));
        tap(buy, "Yearly membership");
        tap(buy.findViewById(R.id.tv_ok));
        // Choosing Google Pay makes the screen create an order and keep it in its private datas
        // field, which play() reads later.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_google_pay));
        // datas becomes non-null only after create_order has answered, so play() must not run
        // before this wait.
        waitUntil("the order", () -> field(buy, "datas") != null);
        idleFor(2000);
        // Play Billing has no Play Store here: no purchase screen opens and nothing is paid
        assertNull(shadowOf(buy).getNextStartedActivity());

        // a purchase token for an order nobody paid is refused: no membership
        play(buy, false);
        // The refused token's verification request has to finish before the asserts, or a wrongly
        // granted membership could go unseen; settle() waits 1.5 s of wall time.
        settle();
        assertFalse(buy.isFinishing());
        // Both the stored value and the server's user_info still say 1, so neither the app nor the
        // server granted membership.
        assertEquals(1, SharePreferceUtils.getInt("UserClassify", 0));
        assertEquals(1, api("user_info", "appToken", token()).getAsJsonObject("data").getAsJsonObject("appUser").get("userClassify").getAsInt());

        // The same order, now marked paid on the server, goes through a second consume callback.
        play(buy, true);
        waitUntil("the membership", () -> SharePreferceUtils.getInt("UserClassify", 0) == 2);
        // The screen is expected to close only some time after the membership is stored, hence the
        // idle of over a second before the finish check.
        idleFor(1100);
        assertTrue(buy.isFinishing());
        String expires = SharePreferceUtils.getString("userExpireDate");
        // A yearly plan bought in year Y must expire in a date starting with Y+1; the date string
        // is also the failure message.
        assertTrue(expires, expires.startsWith(String.valueOf(LocalDate.now().getYear() + 1)));
        // My centre stays open underneath and must refresh to show the new expiry line.
        waitUntil("my centre showing it", () -> texts(mine).contains("Membership expires : " + expires));
    }

    @Test
    public void aGuestGetsThePopupInsteadOfAnOrder() {
        // No login is made, so the app runs as a guest.
        MainActivity main = startApp();
        // the menu (in the closed drawer) lists the first directory once directory_list has come back
        waitUntil("the menu", () -> find(main.findViewById(R.id.mRecyclerView), "Characters") != null);
        tap(main.findViewById(R.id.navigationBar), "Learn");
        waitUntil("the lessons", () -> find(main.getWindow().getDecorView(), "Upgrade") != null);
        tap(main, "Upgrade");
        CreateMemberActivity buy = next(main, CreateMemberActivity.class);
        waitUntil("the plans", () -> texts(buy).contains("Monthly membership"));
        tap(buy, "Monthly membership");
        tap(buy.findViewById(R.id.tv_ok));
        // For a guest, confirming a plan opens this popup instead of the payment dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).contains("Become a member to learn more about Chinese characters"));
        tap(popup.findViewById(R.id.tv_confirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        assertNull("no order", field(buy, "datas"));
    }

    @Test
    public void boughtPointsShowInTheBalanceAndTheHistory() {
        MineActivity mine = loginAndOpenMine(account(null));
        tap(mine.findViewById(R.id.tv_integral));
        MyScoreActivity points = next(mine, MyScoreActivity.class);
        waitUntil("the packs", () -> texts(points).contains("500 Points"));
        // A new account starts at zero points.
        assertEquals("0", text(points, R.id.tv_code));
        tap(points, "500 Points");
        tap(points.findViewById(R.id.tvInvest));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_google_pay));
        waitUntil("the order", () -> field(points, "datas") != null);
        play(points, true);
        // The balance text updates in place on the same screen after the paid token is handed
        // over.
        waitUntil("the new balance", () -> "500".equals(text(points, R.id.tv_code)));

        tap(points, "Details");
        MyScoreDetailActivity history = next(points, MyScoreDetailActivity.class);
        waitUntil("the history", () -> texts(history).contains("+500"));
        // texts() puts each visible text on its own line, so this checks that label, today's date
        // and amount appear as consecutive texts, as in one history row.
        assertTrue(texts(history), texts(history).contains("Bought 500 points\n" + LocalDate.now() + "\n+500"));
    }

    @Test
    public void rechargeAddsToTheVoiceBalance() {
        MineActivity mine = loginAndOpenMine(account(null));
        tap(mine.findViewById(R.id.tv_income));
        IncomeActivity wallet = next(mine, IncomeActivity.class);
        tap(wallet, "Top up");
        ChatInvestActivity topUp = next(wallet, ChatInvestActivity.class);
        waitUntil("the amounts", () -> texts(topUp).contains("$10.00"));
        tap(topUp, "$10.00");
        tap(topUp.findViewById(R.id.tvInvest));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_google_pay));
        waitUntil("the order", () -> field(topUp, "datas") != null);
        // The voice balance is read from the server's recharge_buy_list rather than the screen; it
        // is kept in cents, so $10.00 should add 1000.
        assertEquals(0, voiceBalance());
        play(topUp, true);
        waitUntil("the top-up", topUp::isFinishing);
        assertEquals(1000, voiceBalance());
    }

    @Test
    public void cardPaymentIsHiddenAndItsStandInAnswersUnpaid() {
        MineActivity mine = loginAndOpenMine(account(null));
        tap(mine.findViewById(R.id.tv_integral));
        MyScoreActivity points = next(mine, MyScoreActivity.class);
        waitUntil("the packs", () -> texts(points).contains("100 Points"));
        tap(points, "100 Points");
        tap(points.findViewById(R.id.tvInvest));
        Dialog pay = ShadowDialog.getLatestDialog();
        // find() skips invisible views, so the GONE card option is clicked with performClick
        // directly below.
        assertEquals(View.GONE, pay.findViewById(R.id.tv_stripe_pay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_google_pay).getVisibility());

        // following the hidden choice through the code (no user can tap it): a card order and the card screen
        pay.findViewById(R.id.tv_stripe_pay).performClick();
        waitUntil("the order", () -> field(points, "datas") != null);
        ScorePayActivity card = next(points, ScorePayActivity.class);
        assertTrue(texts(card).contains("$0.99"));
        // The card widget's first three children are cast to EditText and filled by index: number,
        // expiry, CVC.
        ViewGroup fields = card.findViewById(R.id.cardInputWidget);
        String[] typed = {"4242 4242 4242 4242", "12/34", "123"};
        for (int i = 0; i < typed.length; i++) ((EditText) fields.getChildAt(i)).setText(typed[i]);
        tap(card.findViewById(R.id.tv_ok));
        // After a second the card screen is still open and the server's scoreBalance is still 0,
        // so the card payment was answered as unpaid.
        idleFor(1000);
        assertFalse(card.isFinishing());
        assertEquals("0", api("score_buy_list", "appToken", token()).getAsJsonObject("data").get("scoreBalance").getAsString());
    }

    @Test
    public void invitationShowsTheCodeItsQrAndTheFriendsInvited() throws Exception {
        // The order matters: the inviter registers, its code is read through a login, and only
        // then does the friend register with that code.
        String email = account(null), code = invitationCode(email), friend = account(code);
        MineActivity mine = loginAndOpenMine(email);
        tap(mine.findViewById(R.id.tv_invide));
        InvideActivity invite = next(mine, InvideActivity.class);
        // The invite list shows the friend's e-mail.
        waitUntil("the invited friends", () -> texts(invite).contains(friend));
        // Requiring a newline after the code makes it a whole text of its own rather than a prefix
        // of another text; (1) is the invited count.
        assertTrue(texts(invite), texts(invite).contains(code + "\n") && texts(invite).contains("(1)"));
        waitUntil("its QR code", () -> ((ImageView) invite.findViewById(R.id.iv_code)).getDrawable() != null);

        tap(invite.findViewById(R.id.tv_code));
        InvideCodeActivity qr = next(invite, InvideCodeActivity.class);
        waitUntil("the QR code", () -> qr.getBitmap() != null);
        // Decoding the bitmap checks that the QR holds the invite page URL with this code, on the
        // test server's host and port.
        assertEquals(url("/pages/invite.html?userInviteCode=" + code + "&appType=zidian&languageId=en"), decode(qr.getBitmap()));

        // Album is registered as the MediaStore provider so the saved picture lands in a temp file
        // the test can inspect; the permissions are granted before the tap so the save is not
        // refused.
        Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        shadowOf(qr.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(qr, "Save picture");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.pictures.size());
        assertTrue(album.pictures.get(0).getName().endsWith(".PNG") && album.pictures.get(0).length() > 0);
    }

    @Test
    public void walletShowsTheBalanceAndIncomeInDollars() {
        String email = account(null);
        // One yearly purchase by an invited friend earns the inviter a reward.
        friendPaysYearly(invitationCode(email), 1);
        MineActivity mine = loginAndOpenMine(email);
        tap(mine.findViewById(R.id.tv_income));
        IncomeActivity wallet = next(mine, IncomeActivity.class);
        waitUntil("the income", () -> texts(wallet).contains("Invitation reward"));
        String screen = texts(wallet);
        // 10 % of $39.99, in cents: 399
        assertTrue(screen, screen.contains("Total balance\n$3.99\n") && screen.contains("+$3.99"));
        tap(wallet, "Total balance");
        // The balance breakdown opens as a popup window outside the activity's view tree, so it is
        // read from lastWindow().
        String balances = texts(lastWindow());
        assertTrue(balances, balances.contains("Wallet balance: $3.99\nTop-up balance: $0.00"));
    }

    @Test
    public void withdrawalToPaypalTakesItFromTheBalance() {
        String email = account(null);
        // Three yearly payments give 3 × 399 = 1197 cents, the $11.97 shown below.
        friendPaysYearly(invitationCode(email), 3);
        MineActivity mine = loginAndOpenMine(email);
        tap(mine.findViewById(R.id.tv_income));
        IncomeActivity wallet = next(mine, IncomeActivity.class);
        tap(wallet, "Withdraw");
        IncomeCashActivity cash = next(wallet, IncomeCashActivity.class);
        // The hint comes with the screen's data, so waiting for it makes sure the screen has
        // loaded before anything is typed.
        waitUntil("the minimum", () -> "Minimum withdrawal 10".equals(String.valueOf(((EditText) cash.findViewById(R.id.ed_minimum)).getHint())));
        assertTrue(texts(cash).contains("Your balance: $11.97"));

        type(cash, R.id.ed_account_name, "Ann Lee");
        type(cash, R.id.ed_account_no, "ann@example.com");
        type(cash, R.id.ed_minimum, "10.03");
        tap(cash.findViewById(R.id.tv_confirm));
        // The bank name is still empty, so the confirm is refused with a toast at once.
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.ed_bank_name, "PayPal");
        tap(cash.findViewById(R.id.tv_confirm));
        // Waits for the cash screen to finish, then takes the success screen it started.
        waitUntil("the withdrawal", cash::isFinishing);
        IncomeCashSuccessActivity done = next(cash, IncomeCashSuccessActivity.class);
        assertTrue(cash.isFinishing());
        assertTrue(texts(done).contains("Your withdrawal request has been sent"));
        // $11.97 - $10.03, in cents
        waitUntil("the balance after it", () -> "194".equals(SharePreferceUtils.getString("userBalance")));
        // Reopening the wallet from My centre shows the reduced total.
        tap(mine.findViewById(R.id.tv_income));
        IncomeActivity after = next(mine, IncomeActivity.class);
        waitUntil("the total after it", () -> texts(after).contains("Total balance\n$1.94\n"));
    }

    @Test
    public void withdrawalBelowTheMinimumOrAboveTheBalanceIsRefused() {
        String email = account(null);
        friendPaysYearly(invitationCode(email), 3);
        MineActivity mine = loginAndOpenMine(email);
        tap(mine.findViewById(R.id.tv_income));
        IncomeActivity wallet = next(mine, IncomeActivity.class);
        tap(wallet, "Withdraw");
        IncomeCashActivity cash = next(wallet, IncomeCashActivity.class);
        type(cash, R.id.ed_account_name, "Ann Lee");
        type(cash, R.id.ed_account_no, "ann@example.com");
        type(cash, R.id.ed_bank_name, "PayPal");
        type(cash, R.id.ed_minimum, ".");   // no number
        tap(cash.findViewById(R.id.tv_confirm));
        assertEquals(cash.getString(R.string.registered_empty), ShadowToast.getTextOfLatestToast());
        type(cash, R.id.ed_minimum, "9.99");
        tap(cash.findViewById(R.id.tv_confirm));
        // Unlike the empty-field check, this refusal is awaited, because it arrives some time
        // after the tap.
        waitUntil("the refusal", () -> "The smallest withdrawal is 10.00".equals(ShadowToast.getTextOfLatestToast()));
        type(cash, R.id.ed_minimum, "12");
        tap(cash.findViewById(R.id.tv_confirm));
        // 12 is above the $11.97 balance.
        waitUntil("the refusal", () -> "Your balance is too low".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cash.isFinishing());
        // None of the refused attempts started another screen.
        assertNull(shadowOf(cash).getNextStartedActivity());
    }

    // ---- helpers ----

    /**
     * Stands in for Play, which is not here: the order the screen placed is paid or not (the
     * server's test hook), then Play's consume callback hands the screen a purchase token.
     */
    static void play(Activity screen, boolean paid) {
        // Needs the screen's order to exist already; a null datas throws here.
        PayResultModel order = (PayResultModel) field(screen, "datas");
        // Only a paid call marks the order on the server. The token is handed over either way, so
        // the unpaid case tests the app's own verification.
        if (paid) assertTrue(StubServer.markOrderPaid(order.orderCode));
        ((GoogleBillingListener) field(field(screen, "billProxy"), "billingListeners")).onConsumeSus("token-" + order.orderCode);
    }

    /** A friend registers with this invitation code and buys yearly memberships, each payment verified. */
    static void friendPaysYearly(String inviteCode, int times) {
        // The friend logs in with its own device mark, so its token is kept apart from the app's.
        String token = login(account(inviteCode), "friend").get("appToken").getAsString();
        for (int i = 0; i < times; i++) {
            // Each pass creates an order straight through the API and marks it paid, with no
            // screen involved.
            JsonObject order = api("create_order", "appToken", token, "tradeIds", "2", "payWay", "2", "orderType", "MEMBER", "classify", "1");
            assertTrue(StubServer.markOrderPaid(order.getAsJsonObject("data").get("orderCode").getAsString()));
        }
    }

    static String invitationCode(String email) {
        // Logs in only to read userInviteCode from the returned appUser.
        return login(email, "test").getAsJsonObject("appUser").get("userInviteCode").getAsString();
    }

    static JsonObject login(String email, String device) {
        // Login sends the upper-cased MD5 of the password joined with a fixed suffix, while
        // account() registers the plain password; the code assertion below fails if these do not
        // match.
        JsonObject reply = api("login", "userEmail", email, "userPassword", AppUtil.md5(PASSWORD + "123456").toUpperCase(), "userMark", device);
        // The whole reply becomes the failure message, so a refused login shows why.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /** Lets the app's requests in flight come back (loopback answers take milliseconds). */
    static void settle() {
        // Uses wall-clock time rather than looper time because the server answers over real
        // sockets.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    static String token() {
        // The token that loginAndOpenMine stored for the app.
        return SharePreferceUtils.getString("USER_TOKEN");
    }

    static int voiceBalance() {
        return api("recharge_buy_list", "appToken", token()).getAsJsonObject("data").get("totalBalance").getAsInt();
    }

    static String url(String path) {
        return "http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":" + StubServer.PORT + path;
    }

    /** Reads a QR code as a scanner would (transparent counts as white paper). */
    static String decode(Bitmap qr) throws Exception {
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        // A pixel value of 0 is fully transparent; turning it opaque white gives ZXing dark
        // modules on a light background. decode throws if no code is found.
        for (int i = 0; i < px.length; i++) if (px[i] == 0) px[i] = 0xFFFFFFFF;
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    /** The window opened last (a popup window is not in the activity's view tree). */
    @SuppressWarnings("unchecked")
    static View lastWindow() {
        // Reads WindowManagerGlobal's private mViews; the last entry is the window added most
        // recently, such as the balances popup.
        List<View> windows = (List<View>) field(WindowManagerGlobal.getInstance(), "mViews");
        return windows.get(windows.size() - 1);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers a new account on the server (as RegisteredActivity would) and returns its e-mail. */
    static String account(String inviteCode) {
        // nanoTime keeps each e-mail unique across tests, and the device mark is tied to the
        // e-mail so the captcha belongs to it.
        String email = "u" + System.nanoTime() + "@example.com", device = "test-" + email;
        // Requesting the captcha image for this device lets StubServer.captchaFor give its answer,
        // which the register call needs.
        JsonObject captcha = api("captchaImage/register", "userMark", device);
        // An empty invite code means no inviter.
        JsonObject done = api("register", "userEmail", email, "userPassword", PASSWORD, "userPasswordconfirm", PASSWORD,
                "captchaUuid", captcha.get("uuid").getAsString(), "captchaCode", StubServer.captchaFor(device),
                "userInviteCode", inviteCode == null ? "" : inviteCode);
        assertEquals(done.toString(), 200, done.get("code").getAsInt());
        return email;
    }

    /** A POST to the stand-in server, as the app sends them (a JSON body); returns the whole reply. */
    static JsonObject api(String path, String... pairs) {
        JsonObject body = new JsonObject();
        // Arguments alternate key, value; an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("stubserver.host", "127.0.0.1")
                    + ":" + StubServer.PORT + "/app_zidian/api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an HTTP error status, which becomes an AssertionError
            // below.
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the app's start, logged in as this account (the login is made over the server's API and
     * stored as LoginAP stores it), then My centre from the centre button.
     */
    static MineActivity loginAndOpenMine(String email) {
        // The app starts before the login so that the deviceID it stores exists and can serve as
        // the login's device mark.
        MainActivity main = startApp();
        JsonObject data = login(email, SharePreferceUtils.getString("deviceID"));
        SharePreferceUtils.setString("loginType", "");
        SharePreferceUtils.setString("USER_TOKEN", data.get("appToken").getAsString());
        User.getInstance().loginSuccess(new Gson().fromJson(data.get("appUser"), MUser.class));
        waitUntil("the privacy popup", () -> {
            idleFor(200); // it shows a second after the app's settings arrive
            return find(main.getWindow().getDecorView(), "Accept") != null;
        });
        tap(main, "Accept");
        // The bottom bar's centre image opens a dialog whose My centre entry starts MineActivity.
        tap(((EasyNavigationBar) main.findViewById(R.id.navigationBar)).getCenterImage());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_center));
        MineActivity mine = next(main, MineActivity.class);
        // Showing the e-mail proves that My centre loaded the logged-in user.
        waitUntil("my centre", () -> texts(mine).contains(email));
        return mine;
    }

    /**
     * The phone's album (Robolectric's own MediaStore refuses the "image/*" type the saving library
     * gives): keeps each picture saved into it in a file.
     */
    public static class Album extends ContentProvider {
        /**
         * Index i holds the picture whose URI id is i + 1.
         */
        final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file;
            try {
                // The display name becomes the temp file's suffix, so its extension (.PNG in the
                // invite test) ends the file name.
                pictures.add(file = File.createTempFile("album", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // Ids start at 1: the first picture gets id 1, and picture() subtracts 1 again.
            Uri saved = ContentUris.withAppendedId(uri, pictures.size());
            // Robolectric's resolver hands this stream to whoever opens the URI for writing, so
            // the saved bytes reach the file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(saved, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
            return saved;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query returns one row with the picture's file path in the DATA column;
            // projection, selection and order are ignored.
            MatrixCursor path = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            path.addRow(new Object[]{picture(uri).getPath()});
            return path;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Any update reports one changed row without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        private File picture(Uri uri) {
            // An id that insert never returned throws IndexOutOfBoundsException.
            return pictures.get((int) ContentUris.parseId(uri) - 1);
        }
    }

    static Object field(Object of, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones; a
            // missing field fails the test.
            Field f = of.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        tap(v);
    }

    /** The visible texts under a view, one per line. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE hides its whole subtree, even children that are VISIBLE
        // themselves.
        if (root.getVisibility() != View.VISIBLE) return "";
        // Empty texts add no line; a row showing "Bought 500 points" and "+500" gives "Bought 500
        // points\n+500\n".
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }

    /** Taps as a finger would: the nearest clickable view from this one up takes it. */
    static void tap(View v) {
        try {
            Thread.sleep(510); // the screens drop a click within 500 ms (of the clock) of the last one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idleFor(100);
    }

    /** The view showing exactly this text, the last one drawn on top. */
    static View find(View view, String text) {
        View found = null;
        if (view.getVisibility() != View.VISIBLE) return null;
        // The whole text must match exactly, not just a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View in = find(((ViewGroup) view).getChildAt(i), text);
                // Later matches replace earlier ones, and a matching child replaces its parent, so
                // the deepest match that comes last in drawing order wins: the one on top.
                if (in != null) found = in;
            }
        }
        return found;
    }
}
