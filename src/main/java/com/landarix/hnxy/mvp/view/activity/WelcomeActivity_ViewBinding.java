/*
 * Connects WelcomeActivity's four view fields to views found by id under a root view. unbind
 * clears those fields, and calling it a second time throws IllegalStateException. The one-argument
 * constructor uses the activity window's decor view as that root. Each lookup fails at bind time
 * if the id is missing from the layout or the view has the wrong class.
 */
package com.landarix.hnxy.mvp.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarix.hnxy.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.splash_iv, "field 'imageView'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.mTime, "field 'mTime'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.splash_bn, "field 'button'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.splash_rl, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.mTime = null;
    target.button = null;
    target.layout = null;
  }
}
