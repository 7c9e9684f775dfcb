/*
 * Connects MineFragment to its inflated layout. The constructor looks up each view by id in
 * source, stores it in the fragment's fields, and gives eleven of them click listeners that all
 * call target.onClick. The click views are also kept in fields of this class so that unbind can
 * later detach their listeners, after it clears the fragment's view fields. The constructor runs
 * once per inflated view, and unbind may run at most once afterward.
 */
package com.landarix.hnxy.mvp.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landarix.hnxy.R;

/**
 * Holds the fragment until unbind, and a null target marks the binding as already cleared.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * One reference per click view, kept only so unbind can remove its listener; seven of these
   * views are not fields of the fragment.
   */
  private View btnExitLoginView;
  private View mLayoutUpdateView;
  private View mLayoutLogoutView;
  private View mLayoutContactView;
  private View mLayoutInfoView;
  private View mLayoutProductView;
  private View mLayoutTideBoxView;
  private View mLayoutFragmentView;
  private View btnAllOrderView;
  private View mLayoutAddressView;
  private View mLayoutQuestionView;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given type, and the quoted text names the field in that error.
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.mImage, "field 'mImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.mName, "field 'mName'", TextView.class);
    target.mLoginStatus = Utils.findRequiredViewAsType(source, R.id.mLoginStatus, "field 'mLoginStatus'", TextView.class);
    target.mNumProduct = Utils.findRequiredViewAsType(source, R.id.mNumProduct, "field 'mNumProduct'", TextView.class);
    target.mNumTideBox = Utils.findRequiredViewAsType(source, R.id.mNumTideBox, "field 'mNumTideBox'", TextView.class);
    target.mNumFragment = Utils.findRequiredViewAsType(source, R.id.mNumFragment, "field 'mNumFragment'", TextView.class);
    // A view that is both a field and a click target is looked up once and cast for the field, and
    // that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btnExitLogin, "field 'btnExitLogin' and method 'onClick'");
    target.btnExitLogin = Utils.castView(view, R.id.btnExitLogin, "field 'btnExitLogin'", LinearLayout.class);
    btnExitLoginView = view;
    // DebouncingOnClickListener ignores clicks on any such listener until the main thread runs its
    // posted re-enable, then forwards the click to doClick. The fragment's onClick adds its own
    // isFastClick check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutUpdate, "field 'mLayoutUpdate' and method 'onClick'");
    target.mLayoutUpdate = Utils.castView(view, R.id.mLayoutUpdate, "field 'mLayoutUpdate'", LinearLayout.class);
    mLayoutUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutLogout, "field 'mLayoutLogout' and method 'onClick'");
    target.mLayoutLogout = Utils.castView(view, R.id.mLayoutLogout, "field 'mLayoutLogout'", LinearLayout.class);
    mLayoutLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutContact, "field 'mLayoutContact' and method 'onClick'");
    target.mLayoutContact = Utils.castView(view, R.id.mLayoutContact, "field 'mLayoutContact'", LinearLayout.class);
    mLayoutContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the ids have only a click binding and no fragment field, so the view is not
    // cast.
    view = Utils.findRequiredView(source, R.id.mLayoutInfo, "method 'onClick'");
    mLayoutInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutProduct, "method 'onClick'");
    mLayoutProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutTideBox, "method 'onClick'");
    mLayoutTideBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutFragment, "method 'onClick'");
    mLayoutFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAllOrder, "method 'onClick'");
    btnAllOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutAddress, "method 'onClick'");
    mLayoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutQuestion, "method 'onClick'");
    mLayoutQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws on a second call. It clears the target first, then the fragment's eleven view fields,
   * then detaches every listener so the views no longer reference this binding or the fragment.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar = null;
    target.mImage = null;
    target.mName = null;
    target.mLoginStatus = null;
    target.mNumProduct = null;
    target.mNumTideBox = null;
    target.mNumFragment = null;
    target.btnExitLogin = null;
    target.mLayoutUpdate = null;
    target.mLayoutLogout = null;
    target.mLayoutContact = null;

    // Setting each listener to null breaks the link from a view that may outlive the fragment back
    // to target.
    btnExitLoginView.setOnClickListener(null);
    btnExitLoginView = null;
    mLayoutUpdateView.setOnClickListener(null);
    mLayoutUpdateView = null;
    mLayoutLogoutView.setOnClickListener(null);
    mLayoutLogoutView = null;
    mLayoutContactView.setOnClickListener(null);
    mLayoutContactView = null;
    mLayoutInfoView.setOnClickListener(null);
    mLayoutInfoView = null;
    mLayoutProductView.setOnClickListener(null);
    mLayoutProductView = null;
    mLayoutTideBoxView.setOnClickListener(null);
    mLayoutTideBoxView = null;
    mLayoutFragmentView.setOnClickListener(null);
    mLayoutFragmentView = null;
    btnAllOrderView.setOnClickListener(null);
    btnAllOrderView = null;
    mLayoutAddressView.setOnClickListener(null);
    mLayoutAddressView = null;
    mLayoutQuestionView.setOnClickListener(null);
    mLayoutQuestionView = null;
  }
}
