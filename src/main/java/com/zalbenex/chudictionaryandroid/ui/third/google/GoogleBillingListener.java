/*
 * Callbacks for billing events; every method has an empty default, so implementers override only
 * what they need, such as product details, purchase updates, consumption, or a Play Store update
 * prompt.
 */
package com.zalbenex.chudictionaryandroid.ui.third.google;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Google 结算回掉
 */
public interface GoogleBillingListener {

    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> HistoryList){

    }

    default void onProductDetailsSus(List<ProductDetails> productDetails){

    }

    default void onConsumeSus(String message){}

    default void updatePlayStore() {
    }
}
