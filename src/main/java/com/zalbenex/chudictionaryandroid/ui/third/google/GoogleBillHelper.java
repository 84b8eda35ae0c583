/*
 * Wraps the shared billing client held by GoogleBillingManager for the three purchase steps:
 * querying product details, opening the Google Play purchase sheet, and consuming a bought
 * product. Results come back through GoogleBillingListener in three ways. Query results go to the
 * listener stored in this helper. Consume results go to the listener passed into that call.
 * Purchase results reach the listener that onOpenGooglePlay hands to the manager. Querying and
 * consuming return silently unless the manager's client is ready, so createClient must have run
 * and its connection must have finished first.
 */
package com.zalbenex.chudictionaryandroid.ui.third.google;

import android.app.Activity;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.log.XLog;
import cn.droidlover.xdroidmvp.util.GsonUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillHelper {

    /**
     * Receives product query results. Both setters overwrite it, and the async query callback
     * reads it when it fires, so the listener set at that moment is the one used.
     */
    private GoogleBillingListener billingListeners;


    public static final String TAG = "GoogleBillHelper";



    public void setBillingListeners(GoogleBillingListener billingListener) {
        this.billingListeners = billingListener;
    }

    /**
     * 设置结算回调
     */
    public void queryProductDetailsAsync(GoogleBillingListener billingListener) {
        // Only stores the listener, exactly like setBillingListeners; no query is started here.
        this.billingListeners = billingListener;
    }

    /**
     * 拉取商品详情
     */
    public void onQuerySkuDetailsAsync(@BillingClient.ProductType String skuType, List<String> productIds) {
        // A null or empty id list requests nothing and no callback fires.
        if (productIds == null || productIds.size() == 0) {
            return;
        }
        // If the client is not connected, the method returns without any callback, so callers wait
        // forever unless they check isReady themselves.
        if (!GoogleBillingManager.getInstance().isReady()) {
            return;
        }
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        XLog.e("TAG", "查询到相关产品~productIds~11~~" + GsonUtils.objectToString(productIds));
        // Each id becomes one product entry with the same type, so one call covers a single
        // product type; for example, three ids queried as in-app products give three entries in
        // one request.
        for (String sku : productIds) {
            skuList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(skuType)
                    .build());
        }
        XLog.e("TAG", "查询到相关产品~skuList~11~~" + GsonUtils.objectToString(skuList));
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
        // Runs asynchronously on the billing library's callback, after this method has returned.
        GoogleBillingManager.getInstance().getBillingClient().queryProductDetailsAsync(params, (billingResult, skuDetailsList) -> {
            XLog.e(TAG, "查询商品详情 code : 000" + billingResult.getResponseCode() + " message : " + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (billingListeners != null) {
                    XLog.e("TAG", "code : 01011" + skuDetailsList);
                    billingListeners.onProductDetailsSus(skuDetailsList);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                XLog.e("TAG", "code : 01011FEATURE_NOT_SUPPORTED");
                if (billingListeners != null) {
                    billingListeners.updatePlayStore();
                }
            } else {
                XLog.e("TAG", "code : 111" + billingResult.getResponseCode() + " message : " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * 打开GooglePlay支付面板
     */
    public void onOpenGooglePlay(GoogleBillingListener billingListener, Activity activity, List<ProductDetails> productDetails) {
        // A null list returns without opening the sheet.
        if (productDetails == null) {
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        for (ProductDetails productDetail : productDetails) {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetail)
                    .build());
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        BillingResult billingResult;
        billingResult = GoogleBillingManager.getInstance().getBillingClient().launchBillingFlow(activity, billingFlowParams);

        XLog.e(TAG, "打开支付面板 code :0----billingResult>>>> " + billingResult);
        int responseCode = billingResult.getResponseCode();
        XLog.e(TAG, "打开支付面板 code :0---responseCode->>>> " + responseCode);
        // The listener is handed to the manager only when the sheet launched, because the
        // manager's purchase callback is what delivers the outcome; on failure the manager keeps
        // its previous listener.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            GoogleBillingManager.getInstance().setBillingListener(billingListener);
        }

    }

    /**
     * 消费商品
     */
    public void onConsumeAsync(GoogleBillingListener billingListener, Purchase purchase) {
        if (!GoogleBillingManager.getInstance().isReady()) {
            return;
        }
        XLog.e("消费商品 code :0----purchase>>>> " + purchase.toString());
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Success is judged by a non-empty token alone; the response code is not inspected, and an
        // empty token produces no callback.
        ConsumeResponseListener consumeResponseListener = (billingResult, purchaseToken) -> {
            XLog.e(TAG, "消费商品 code : --222>> message : " + purchaseToken);
            if (!TextUtils.isEmpty(purchaseToken)) {
                if (billingListener != null) {
                    billingListener.onConsumeSus(purchaseToken);
                }
            }
        };
        GoogleBillingManager.getInstance().getBillingClient().consumeAsync(consumeParams, consumeResponseListener);
    }
}
