/*
 * Butter Knife binder that finds UIMainBottomDialog's four views in a source view and assigns them
 * to its package-visible fields, then clears them on unbind.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbenex.chudictionaryandroid.R;

public class UIMainBottomDialog_ViewBinding implements Unbinder {
  private UIMainBottomDialog target;

  public UIMainBottomDialog_ViewBinding(UIMainBottomDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a layout
    // change shows up at bind time rather than as a later null.
    target.tv_my_center = Utils.findRequiredViewAsType(source, R.id.tv_my_center, "field 'tv_my_center'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
    target.view_main = Utils.findRequiredView(source, R.id.view_main, "field 'view_main'");
  }

  @Override
  public void unbind() {
    UIMainBottomDialog target = this.target;
    // Unbinding is one-shot, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // dialog.
    this.target = null;

    target.tv_my_center = null;
    target.tv_setting = null;
    target.tv_help = null;
    target.view_main = null;
  }
}
