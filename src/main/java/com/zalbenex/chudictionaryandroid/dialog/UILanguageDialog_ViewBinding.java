/*
 * Butter Knife binding that sets the list and cancel-text fields of UILanguageDialog from the
 * source view; unbind clears both.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbenex.chudictionaryandroid.R;

/**
 * Butter Knife binder for the language list dialog (pop_language).
 */
public class UILanguageDialog_ViewBinding implements Unbinder {
  private UILanguageDialog target;

  public UILanguageDialog_ViewBinding(UILanguageDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    UILanguageDialog target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_cancel = null;
  }
}
