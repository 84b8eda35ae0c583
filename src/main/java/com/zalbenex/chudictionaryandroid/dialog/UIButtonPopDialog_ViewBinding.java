/*
 * Butter Knife binding that fills five view fields of UIButtonPopDialog from the inflated source
 * view, and clears them again. The constructor binds, and unbind nulls the same five fields;
 * unbind may run only once.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbenex.chudictionaryandroid.R;

/**
 * Butter Knife binder for the message dialog (pop_normal). Every view is required, so a missing
 * id throws at bind time.
 */
public class UIButtonPopDialog_ViewBinding implements Unbinder {
  private UIButtonPopDialog target;

  public UIButtonPopDialog_ViewBinding(UIButtonPopDialog target, View source) {
    this.target = target;

    // The description string goes into Butter Knife's error message when the id is missing or the
    // view has another type.
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    UIButtonPopDialog target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.iv_image = null;
    target.tv_title = null;
  }
}
