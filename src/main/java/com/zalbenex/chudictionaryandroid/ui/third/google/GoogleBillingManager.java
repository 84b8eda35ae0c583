/*
 * Holds one process-wide BillingClient and the listener that receives purchase updates.
 * createClient builds the client on the application context with pending purchases enabled and
 * starts connecting. GoogleBillHelper then reaches the client through getBillingClient and gates
 * its calls on isReady. The connection outcome is only logged, so callers learn of it only through
 * isReady.
 */
package com.zalbenex.chudictionaryandroid.ui.third.google;

import android.content.Context;

import cn.droidlover.xdroidmvp.log.XLog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import javax.annotation.Nullable;

public class GoogleBillingManager {

    /**
     * Created lazily by getInstance and kept for the process lifetime.
     */
    private static GoogleBillingManager instance;
    private BillingClient billingClient;
    private GoogleBillingListener billingListener;

    private GoogleBillingManager() {
    }

    /**
     * The lock is taken only while no instance exists, and the second null check stops two racing
     * threads from each creating one.
     */
    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingManager.class) {
                if (instance == null) {
                    instance = new GoogleBillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context leaves any existing client untouched; otherwise each call replaces
     * billingClient with a new one.
     */
    public void createClient(Context context) {
        if (context == null) {
            return;
        }
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        if (billingListener != null) {
                            XLog.e("创建支付客户端 code :0----purchases>>>> " + purchases);
                            // Updates are forwarded only when a listener is set and the purchase
                            // list is non-null; a null list is dropped even when the result code
                            // reports an error.
                            if(purchases!=null){
                                billingListener.onPurchasesUpdated(billingResult, purchases);
                            }
                        }
                    }
                }).build();
        startConn();


    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setBillingListener(GoogleBillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    private void startConn() {
        // An already connected client is not reconnected.
        if (isReady()) return;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    XLog.e("TAG", "连接成功，可以开始操作了~~~");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                XLog.e("TAG", "连接失败");
            }
        });
    }

    /**
     * Does nothing before createClient has built a client.
     */
    public void endConn(){
        if(billingClient!=null){
            billingClient.endConnection();
        }
    }


}
