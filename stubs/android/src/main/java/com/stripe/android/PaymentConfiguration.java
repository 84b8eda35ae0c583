// Stand-in for Stripe: PaymentConfiguration, the publishable key (and optional connected account) set at
// start-up with init and read back with getInstance.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {

    private static PaymentConfiguration instance;

    private final String publishableKey;
    private final String stripeAccountId;

    private PaymentConfiguration(String publishableKey, String stripeAccountId) {
        this.publishableKey = publishableKey;
        this.stripeAccountId = stripeAccountId;
    }

    public static void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration(publishableKey, null);
    }

    public static PaymentConfiguration getInstance(Context context) {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration.init(Context, String) has not been called");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }

    public String getStripeAccountId() {
        return stripeAccountId;
    }
}
