package com.zalbenex.chudictionaryandroid.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.R;
import com.zalbenex.chudictionaryandroid.model.MUser;
import com.zalbenex.chudictionaryandroid.model.PayResultModel;
import com.zalbenex.chudictionaryandroid.model.User;
import com.zalbenex.chudictionaryandroid.ui.MainActivity;
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatActivity;
import com.zalbenex.chudictionaryandroid.ui.chat.activity.ChatInvestActivity;
import com.zalbenex.chudictionaryandroid.ui.chat.activity.SelectTimeActivity;
import com.zalbenex.chudictionaryandroid.ui.chat.bean.Message;
import com.zalbenex.chudictionaryandroid.util.DeviceIDUtils;
import com.zalbenex.chudictionaryandroid.util.SharePreferceUtils;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.droidlover.xdroidmvp.util.AppUtil;
import stubserver.StubServer;

/** Chat with customer service and paid consultations, from the floating service button. */
@Config(qualifiers = "h2000dp") // tall enough that the whole chat history is laid out
public class ChatTest extends AppTest {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen `from` started last, as the system would. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c;
    }

    /** Destroys the screens the test opened, as the system does with finished ones (a chat then closes its socket). */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
        idleFor(100);
    }

    /** Taps the floating button, then the given entry of its popup. */
    static <T extends Activity> ActivityController<T> fromFloat(MainActivity main, int entry, Class<T> screen) {
        ViewGroup content = main.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        idleFor(500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return open(main, screen);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A user's tap (XActivity takes no second tap within 500 ms). */
    static void tap(View view) {
        long after = System.currentTimeMillis() + 510;
        waitUntil("a moment", () -> System.currentTimeMillis() > after);
        view.performClick();
    }

    /** A POST to the stand-in server as the app sends them; returns the reply. */
    static JsonObject api(String path, String... pairs) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) body.addProperty(pairs[i], pairs[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + SharePreferceUtils.getString("SERVER_HOST") + ":"
                + StubServer.PORT + "/app_zidian/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply;
    }

    /** A new account, registered and logged in over the server's API and stored as LoginAP stores it. */
    static void signIn() throws Exception {
        String email = "chat" + System.nanoTime() + "@example.com", device = DeviceIDUtils.getUniquePsuedoID();
        String uuid = api("captchaImage/register", "userMark", device).get("uuid").getAsString();
        api("register", "userEmail", email, "userPassword", "secret7", "userPasswordconfirm", "secret7",
                "captchaUuid", uuid, "captchaCode", StubServer.captchaFor(uuid));
        JsonObject data = api("login", "userEmail", email, "userPassword", AppUtil.md5("secret7123456").toUpperCase(), "userMark", device).getAsJsonObject("data");
        SharePreferceUtils.setString("loginType", "");
        SharePreferceUtils.setString("USER_TOKEN", data.get("appToken").getAsString());
        User.getInstance().loginSuccess(new Gson().fromJson(data.get("appUser"), MUser.class));
    }

    static void send(ChatActivity chat, String text) {
        waitUntil("the chat login", () -> !SharePreferceUtils.getString("CHAT_TOKEN").isEmpty());
        type(chat, R.id.et_content, text);
        tap(chat.findViewById(R.id.btn_send));
        waitUntil("the agent's reply", () -> texts(chat).contains("received your text"));
    }

    /** From the package list, "Go to top up": chooses the top-up at the index and taps to pay. */
    static ChatInvestActivity topUp(SelectTimeActivity sel, int pack) {
        tap(sel.findViewById(R.id.tvInvest));
        ChatInvestActivity invest = open(sel, ChatInvestActivity.class).get();
        RecyclerView packs = invest.findViewById(R.id.mRecyclerView);
        waitUntil("the top-ups", () -> packs.getChildCount() > 0);
        packs.getChildAt(pack).findViewById(R.id.mLinearSelect).performClick();
        tap(invest.findViewById(R.id.tvInvest));
        return invest;
    }

    @Test
    public void chatWithCustomerService() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity main = startApp();
        ChatActivity chat = fromFloat(main, R.id.chat_online_service, ChatActivity.class).get();

        // a text: the agent answers it, and the bubble turns to sent on the server's ack. This also shows that the
        // chat enums agree with the stand-in: it logs in only an APP_USER, and the client tells its ack (RESPONSE)
        // from the agent's message (REQUEST)
        send(chat, "你好，请问“永”字怎么写？");
        assertTrue(texts(chat), texts(chat).contains("(9 Chinese): \"你好，请问“永”字怎么写？\""));
        assertEquals("", text(chat, R.id.et_content));
        RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.chat_item_progress).getVisibility());

        // a picture from the album: sent, and uploaded to the upload host
        File png = new File(chat.getCacheDir(), "pic.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setCompressPath(png.getPath());
        media.setWidth(64);
        media.setHeight(48);
        chat.findViewById(R.id.ivAdd).performClick();
        tap(chat.findViewById(R.id.rlPhoto));
        idleFor(500);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        while (pick.requestCode < 0) pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        waitUntil("the reply to the picture", () -> texts(chat).contains("received your picture (64 x 48 px, file pic.png)"));
        waitUntil("the upload", () -> LitePal.where("msgType = 1").find(Message.class).get(0).thumbPath.startsWith("http"));
        try (InputStream in = new URL(LitePal.where("msgType = 1").find(Message.class).get(0).thumbPath).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }

        // hold to talk: the recorder starts; this host captures no audio, so nothing is sent
        chat.findViewById(R.id.ivAudio).performClick();
        TextView talk = chat.findViewById(R.id.btnAudio);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(chat.getString(R.string.record_button_release_send), talk.getText().toString());
        idleFor(2000);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(chat.getString(R.string.record_button_hold), talk.getText().toString());

        // leaving the free chat asks nothing, whatever was sent last; the history is shown on return
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        ChatActivity again = fromFloat(main, R.id.chat_online_service, ChatActivity.class).get();
        String shown = texts(again);
        assertTrue(shown, shown.contains("你好，请问“永”字怎么写？") && shown.contains("received your picture"));
    }

    @Test
    public void buyATimedConsultation() throws Exception {
        signIn(); // a signed-in user starts the app
        MainActivity main = startApp();
        ActivityController<ChatActivity> free = fromFloat(main, R.id.chat_online_service, ChatActivity.class);
        send(free.get(), "a free question");
        free.get().onBackPressed();
        free.pause().stop().destroy();
        screens.remove(free);
        ActivityController<SelectTimeActivity> select = fromFloat(main, R.id.chat_online_questions, SelectTimeActivity.class);
        SelectTimeActivity sel = select.get();
        waitUntil("the packages", () -> text(sel, R.id.tv_totalBalance).endsWith("$0.00"));
        assertEquals("$3.00", text(sel, R.id.tv_sellPrice));
        assertEquals(sel.getString(R.string.mine_go_invest), text(sel, R.id.tvInvest));

        // too low: top up $10 (no Play Store here, so the test confirms the order as paid)
        ChatInvestActivity invest = topUp(sel, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_google_pay).performClick();
        waitUntil("the order", () -> ReflectionHelpers.getField(invest, "datas") != null);
        assertTrue(StubServer.markOrderPaid(ReflectionHelpers.<PayResultModel>getField(invest, "datas").orderCode));
        invest.finish();
        select.pause().resume();
        waitUntil("the new balance", () -> text(sel, R.id.tv_totalBalance).endsWith("$10.00"));

        // start the 30-minute package: the agent comes online, the package is paid and the chat counts down from 30
        ((RecyclerView) sel.findViewById(R.id.mRecyclerView)).getChildAt(1).findViewById(R.id.mLinearSelect).performClick();
        assertEquals("$8.00", text(sel, R.id.tv_sellPrice));
        assertEquals(sel.getString(R.string.chat_start), text(sel, R.id.tvInvest));
        tap(sel.findViewById(R.id.tvInvest));
        ChatActivity chat = open(sel, ChatActivity.class).get();
        waitUntil("the countdown", () -> texts(chat).matches("(?s).*\\b(30分0|29分\\d+)秒.*"));
        // the consultation's history holds its own messages, before and after one is sent
        assertFalse(texts(chat).contains("a free question"));
        send(chat, "a paid question");
        assertFalse(texts(chat), texts(chat).contains("a free question"));

        // leaving asks first; cancel stays
        chat.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.chat_consulting_end), ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        assertFalse(chat.isFinishing());

        // time is up: continue or end; continuing pays again, and $2.00 left is too low (462)
        idleFor(30 * 60_000);
        Dialog out = ShadowDialog.getLatestDialog();
        assertTrue(out.isShowing());
        assertEquals(chat.getString(R.string.game_continue), ((TextView) out.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals(chat.getString(R.string.chat_conver_end), ((TextView) out.findViewById(R.id.tv_confirm)).getText().toString());
        out.findViewById(R.id.tv_cancel).performClick();
        waitUntil("the top-up screen", () -> shadowOf(chat).peekNextStartedActivity() != null);
        open(chat, ChatInvestActivity.class);
    }

    @Test
    public void aGuestIsAskedToSignInBeforeATopUp() {
        MainActivity main = startApp();
        SelectTimeActivity sel = fromFloat(main, R.id.chat_online_questions, SelectTimeActivity.class).get();
        waitUntil("the packages", () -> text(sel, R.id.tv_totalBalance).endsWith("$0.00"));
        ChatInvestActivity invest = topUp(sel, 0);
        assertTrue(texts(invest), texts(invest).contains(invest.getString(R.string.own_login_pop_title)));
        assertNull("no pay dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHistoryShownIsTheUsersOwn() throws Exception {
        MainActivity main = startApp();
        ChatActivity guest = fromFloat(main, R.id.chat_online_service, ChatActivity.class).get();
        send(guest, "a guest's question");
        guest.onBackPressed();
        signIn();
        ChatActivity mine = fromFloat(main, R.id.chat_online_service, ChatActivity.class).get();
        assertFalse(texts(mine), texts(mine).contains("a guest's question"));
    }

    @Test
    public void theChatOpensWhileItsServerIsDown() {
        MainActivity main = startApp();
        SharePreferceUtils.setString("SERVER_HOST", "127.0.0.254");   // no chat server there; the API stays where it is
        ChatActivity chat = fromFloat(main, R.id.chat_online_service, ChatActivity.class).get();
        assertFalse(chat.isFinishing());
    }
}
