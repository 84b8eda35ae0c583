// Stand-in for Stripe: model.ConfirmPaymentIntentParams, a payment intent's client secret with the card
// to pay it with.
package com.stripe.android.model;

/**
 * Stripe's class also carries further confirm options such as a return URL; this stub keeps only
 * the card params and client secret.
 */
public class ConfirmPaymentIntentParams {

    private final PaymentMethodCreateParams paymentMethodCreateParams;
    private final String clientSecret;

    private ConfirmPaymentIntentParams(PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        this.paymentMethodCreateParams = paymentMethodCreateParams;
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodCreateParams(
            PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodCreateParams, clientSecret);
    }

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        return paymentMethodCreateParams;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
