// Stand-in for Stripe: payments.paymentlauncher.PaymentLauncher. Card payments are not available in this
// build: every confirm is answered, on the main thread, with PaymentResult.Failed (nothing is paid).
package com.stripe.android.payments.paymentlauncher;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.stripe.android.model.ConfirmPaymentIntentParams;

public class PaymentLauncher {

    public interface PaymentResultCallback {
        void onPaymentResult(PaymentResult paymentResult);
    }

    private final PaymentResultCallback callback;

    private PaymentLauncher(PaymentResultCallback callback) {
        this.callback = callback;
    }

    public static PaymentLauncher create(ComponentActivity activity, String publishableKey,
                                         String stripeAccountId, PaymentResultCallback callback) {
        return new PaymentLauncher(callback);
    }

    public void confirm(ConfirmPaymentIntentParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentResult(new PaymentResult.Failed(
                        new IllegalStateException("Card payments are not available; nothing was paid")));
            }
        });
    }
}
