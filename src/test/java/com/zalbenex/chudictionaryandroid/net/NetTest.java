/*
 * Checks three rules the network layer relies on. The sign string from ReqBeanUtils lists the
 * bean's fields as key=value pairs ending with the key. The call helper posts a signed login
 * through XApi's Retrofit, its API and scheduler transformers and an ApiSubscriber, then waits for
 * onNext or onFail. A refused login must arrive as an answer, while a closed port or a non-JSON
 * page must arrive as NetError. Router must carry string and int extras to the started activity.
 */
package com.zalbenex.chudictionaryandroid.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalbenex.chudictionaryandroid.AppTest;
import com.zalbenex.chudictionaryandroid.reqBean.LoginBean;
import com.zalbenex.chudictionaryandroid.reqBean.ReqBeanUtils;
import com.zalbenex.chudictionaryandroid.reqBean.SearchReqBean;
import com.zalbenex.chudictionaryandroid.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import cn.droidlover.xdroidmvp.bean.BaseModel;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xdroidmvp.util.AppUtil;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The rules every request rests on: the sign, and how XApi hands answers and failures to the screens. */
public class NetTest extends AppTest {

    @Test
    public void signIsTheMd5OfTheBeansFieldsAndTheKey() {
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", AppUtil.md5("363")); // leading zeros kept
        SearchReqBean bean = new SearchReqBean();
        bean.keywords = "人";
        String signed = ReqBeanUtils.getObjectBean(bean);
        // The field pair is checked with its trailing & so more pairs must follow it, and the
        // string must end with the key pair.
        assertTrue(signed, signed.contains("keywords=人&") && signed.endsWith("key=SIGN_KEY_PLACEHOLDER"));
    }

    @Test
    public void businessCodesReachOnNextAndFailuresReachOnFail() throws Exception {
        LoginBean bean = new LoginBean();
        bean.userEmail = "nobody@example.com";
        bean.userPassword = AppUtil.md5("wrong");
        Object[] got = call("http://" + System.getProperty("stubserver.host", "127.0.0.1") + ":30200/", bean);
        assertTrue("a refused login is an answer, not a failure: " + got[0], got[0] instanceof BaseModel);
        // A refused login comes back as a model whose code is not 200, so the business error shows
        // only in that code.
        assertTrue(((BaseModel<?>) got[0]).code != 200);

        assertTrue(call("http://127.0.0.1:1/", bean)[0] instanceof NetError); // nothing listens there
        // Port 0 lets the system choose a free port. The page it serves is HTML, so reading it as
        // JSON fails and the subscriber must get onFail.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notJson.createContext("/", ex -> {
            byte[] page = "<html>maintenance</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        notJson.start();
        try {
            assertTrue(call("http://127.0.0.1:" + notJson.getAddress().getPort() + "/", bean)[0] instanceof NetError);
        } finally {
            // Stopping in finally frees the server even when the assertion fails.
            notJson.stop(0);
        }
    }

    @Test
    public void routerHandsTheExtrasOn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.newIntent(from).to(LoginActivity.class).putString("TYPE", "NEW_TASK").putInt("ID", 7).launch();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NEW_TASK", started.getStringExtra("TYPE"));
        assertEquals(7, started.getIntExtra("ID", 0));
        // An extra that was never put must stay absent.
        assertNull(started.getStringExtra("Data"));
    }

    /** Posts a login through XApi to the given server, as the presenters do; returns what reached the subscriber. */
    private static Object[] call(String baseUrl, LoginBean bean) {
        // The sign is the MD5 of the string built from the bean's fields, so it is set before the
        // bean is turned into JSON.
        bean.sign = AppUtil.md5(ReqBeanUtils.getObjectBean(bean));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        // A one-slot array lets the anonymous subscriber store what it received where the wait can
        // see it; null means nothing has arrived yet.
        Object[] got = new Object[1];
        XApi.getInstance().getRetrofit(baseUrl, true).create(DyService.class).login(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel<com.zalbenex.chudictionaryandroid.model.BaseInfoModel>>() {
                    @Override
                    public void onNext(BaseModel<com.zalbenex.chudictionaryandroid.model.BaseInfoModel> result) {
                        got[0] = result;
                    }

                    @Override
                    protected void onFail(NetError error) {
                        got[0] = error;
                    }
                });
        waitUntil("an answer from " + baseUrl, () -> got[0] != null);
        return got;
    }
}
