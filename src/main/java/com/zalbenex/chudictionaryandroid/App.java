package com.zalbenex.chudictionaryandroid;

import com.stripe.android.PaymentConfiguration;

import org.litepal.LitePal;

import cn.droidlover.xdroidmvp.BaseApplication;

/**
 * The application. getInstance() is the Context behind the app's preferences and request
 * fields; start-up opens the local chat store and configures Stripe for the pay screen.
 */
public class App extends BaseApplication {

    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        // ScorePayActivity reads this configuration. The project holds no Stripe key, so this one
        // names a test key that is not set up.
        PaymentConfiguration.init(this, "pk_test_not_configured");
    }
}
