/*
 * Butter Knife binding for UIPayDialog. The constructor looks up the two payment-option views and
 * the cancel text, and unbind nulls those three fields.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbenex.chudictionaryandroid.R;

/**
 * Butter Knife binder for the payment choice dialog (ui_pay_type).
 */
public class UIPayDialog_ViewBinding implements Unbinder {
  private UIPayDialog target;

  public UIPayDialog_ViewBinding(UIPayDialog target, View source) {
    this.target = target;

    target.tv_stripe_pay = Utils.findRequiredViewAsType(source, R.id.tv_stripe_pay, "field 'tv_stripe_pay'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // This view binds as a LinearLayout, unlike the two text fields. Any other view type under
    // this id fails at bind time.
    target.ll_google_pay = Utils.findRequiredViewAsType(source, R.id.ll_google_pay, "field 'll_google_pay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UIPayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_stripe_pay = null;
    target.tv_cancel = null;
    target.ll_google_pay = null;
  }
}
