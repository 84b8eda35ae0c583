// Stand-in for Stripe: model.PaymentMethodCreateParams, the card details entered in CardInputWidget.
package com.stripe.android.model;

public class PaymentMethodCreateParams {

    private final String number;
    private final int expiryMonth;
    private final int expiryYear;
    private final String postalCode;

    /**
     * Stripe builds this class through static create factories; a public constructor from raw card
     * fields exists only in this stub.
     */
    public PaymentMethodCreateParams(String number, int expiryMonth, int expiryYear, String postalCode) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.postalCode = postalCode;
    }

    public String getLast4() {
        return number.substring(number.length() - 4);
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
