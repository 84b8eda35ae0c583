/*
 * Butter Knife binder that assigns UIShareDialog's two icon views from a source view and nulls
 * them on unbind.
 */
package com.zalbenex.chudictionaryandroid.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbenex.chudictionaryandroid.R;

public class UIShareDialog_ViewBinding implements Unbinder {
  private UIShareDialog target;

  public UIShareDialog_ViewBinding(UIShareDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or is not an ImageView.
    target.ic_login_twitter = Utils.findRequiredViewAsType(source, R.id.ic_login_twitter, "field 'ic_login_twitter'", ImageView.class);
    target.ic_login_facebook = Utils.findRequiredViewAsType(source, R.id.ic_login_facebook, "field 'ic_login_facebook'", ImageView.class);
  }

  @Override
  public void unbind() {
    UIShareDialog target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ic_login_twitter = null;
    target.ic_login_facebook = null;
  }
}
