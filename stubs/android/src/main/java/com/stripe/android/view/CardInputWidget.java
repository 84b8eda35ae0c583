// Stand-in for Stripe: view.CardInputWidget, a row of fields for card number, expiry (MM/YY), CVC and,
// unless turned off, postal code. After each change it tells the CardValidCallback whether the card is
// valid (number passes the Luhn check, expiry not past, 3-4 digit CVC, postal code filled in) and
// gives the card as PaymentMethodCreateParams only while it is.
package com.stripe.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.Set;

public class CardInputWidget extends LinearLayout {

    private final EditText numberField;
    private final EditText expiryField;
    private final EditText cvcField;
    private final EditText postalField;
    private boolean postalCodeEnabled = true;
    private CardValidCallback cardValidCallback;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numberField = addField("Card number", 3f);
        expiryField = addField("MM/YY", 1.5f);
        cvcField = addField("CVC", 1f);
        postalField = addField("Postal code", 1.5f);
        postalField.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private EditText addField(String hint, float weight) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyCallback();
            }
        });
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public void setPostalCodeEnabled(boolean enabled) {
        postalCodeEnabled = enabled;
        postalField.setVisibility(enabled ? VISIBLE : GONE);
        notifyCallback();
    }

    /** The callback is told the current state at once, then after every change. */
    public void setCardValidCallback(CardValidCallback callback) {
        cardValidCallback = callback;
        notifyCallback();
    }

    /** The card entered, or null while it is not valid. */
    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        if (!invalidFields().isEmpty()) {
            return null;
        }
        int[] expiry = parseExpiry(expiryField.getText().toString());
        // The CVC is checked but not carried into the params, unlike Stripe, whose card params
        // include it.
        return new PaymentMethodCreateParams(digits(numberField), expiry[0], expiry[1],
                postalCodeEnabled ? postalField.getText().toString().trim() : null);
    }

    private void notifyCallback() {
        if (cardValidCallback != null) {
            Set<CardValidCallback.Fields> invalid = invalidFields();
            cardValidCallback.onInputChanged(invalid.isEmpty(), invalid);
        }
    }

    private Set<CardValidCallback.Fields> invalidFields() {
        Set<CardValidCallback.Fields> invalid = EnumSet.noneOf(CardValidCallback.Fields.class);
        if (!isValidNumber(digits(numberField))) {
            invalid.add(CardValidCallback.Fields.Number);
        }
        if (parseExpiry(expiryField.getText().toString()) == null) {
            invalid.add(CardValidCallback.Fields.Expiry);
        }
        // Any 3 or 4 digits pass for every card here, whereas Stripe ties the CVC length to the
        // card brand (4 for American Express, 3 otherwise).
        if (!digits(cvcField).matches("\\d{3,4}")) {
            invalid.add(CardValidCallback.Fields.Cvc);
        }
        // An enabled postal field must be non-empty here; in Stripe an empty postal code makes the
        // card invalid only when postalCodeRequired is set.
        if (postalCodeEnabled && postalField.getText().toString().trim().isEmpty()) {
            invalid.add(CardValidCallback.Fields.Postal);
        }
        return invalid;
    }

    private static String digits(EditText field) {
        return field.getText().toString().replaceAll("[\\s-]", "");
    }

    /** 12 to 19 digits passing the Luhn checksum. */
    private static boolean isValidNumber(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** {month, four-digit year} of "MM/YY" (or "MMYY") not before this month, else null. */
    private static int[] parseExpiry(String text) {
        String s = text.replace("/", "").trim();
        if (!s.matches("\\d{4}")) {
            return null;
        }
        int month = Integer.parseInt(s.substring(0, 2));
        int year = 2000 + Integer.parseInt(s.substring(2));
        if (month < 1 || month > 12) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        if (year < thisYear || (year == thisYear && month < thisMonth)) {
            return null;
        }
        return new int[]{month, year};
    }
}
