/*
 * Connects MainActivity to its layout: it finds the three tab layouts in the given root view (by
 * default the window's decor view), assigns them to the activity fields and routes their clicks to
 * onViewClicked. The views are also kept in this object so unbind can detach the listeners. The
 * bindings are meant to be cleared once only.
 */
package com.landarix.hnxy.mvp.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landarix.hnxy.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View llHomeView;
  private View llShoppingMallView;
  private View llMineView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws if a tab id is missing from the layout. Each click goes through
   * DebouncingOnClickListener, so rapid repeated taps do not call onViewClicked more than once at
   * a time.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onViewClicked'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shopping_mall, "field 'llShoppingMall' and method 'onViewClicked'");
    target.llShoppingMall = Utils.castView(view, R.id.ll_shopping_mall, "field 'llShoppingMall'", LinearLayout.class);
    llShoppingMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'onViewClicked'");
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is cleared first. Both the activity
   * fields and these view references are then nulled and the listeners removed.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHome = null;
    target.llShoppingMall = null;
    target.llMine = null;

    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llShoppingMallView.setOnClickListener(null);
    llShoppingMallView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
  }
}
