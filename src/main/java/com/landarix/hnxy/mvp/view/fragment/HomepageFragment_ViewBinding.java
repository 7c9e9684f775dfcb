/*
 * Fills HomepageFragment's view fields from a source view by looking up each id and casting it to
 * the expected class. Fourteen of those views also get a debouncing click listener that forwards
 * to target.onViewClicked(v), so that method must tell them apart by the view passed in. The
 * binding keeps its own reference to each clicked view so that unbind can detach the listeners
 * after the fragment's fields are nulled. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.landarix.hnxy.mvp.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landarix.hnxy.R;
import com.landarix.hnxy.widget.TipView;

public class HomepageFragment_ViewBinding implements Unbinder {
  private HomepageFragment target;

  /**
   * Held only so unbind can remove the click listeners. The fragment's own fields are cleared
   * first and cannot be used for that.
   */
  private View mImage1View;
  private View mImage2View;
  private View mImage3View;
  private View mImage4View;
  private View mImage5View;
  private View mImage6View;
  private View mImage7View;
  private View mImage8View;
  private View mImage9View;
  private View mLayoutTideBoxView;
  private View mLayoutTideCoinView;
  private View mLayoutFragmentView;
  private View btnBuyTideboxView;
  private View btnOpenTideBoxView;

  /**
   * The fragment is final so the listener classes below can call back into it. All lookups run in
   * this constructor, so a missing id or mismatched class fails as soon as binding starts.
   */
  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source. The message text names the field
    // and method involved.
    view = Utils.findRequiredView(source, R.id.mImage1, "field 'mImage1' and method 'onViewClicked'");
    // castView checks that the found view is a SimpleDraweeView before it is stored in the
    // fragment.
    target.mImage1 = Utils.castView(view, R.id.mImage1, "field 'mImage1'", SimpleDraweeView.class);
    mImage1View = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage2, "field 'mImage2' and method 'onViewClicked'");
    target.mImage2 = Utils.castView(view, R.id.mImage2, "field 'mImage2'", SimpleDraweeView.class);
    mImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage3, "field 'mImage3' and method 'onViewClicked'");
    target.mImage3 = Utils.castView(view, R.id.mImage3, "field 'mImage3'", SimpleDraweeView.class);
    mImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage4, "field 'mImage4' and method 'onViewClicked'");
    target.mImage4 = Utils.castView(view, R.id.mImage4, "field 'mImage4'", SimpleDraweeView.class);
    mImage4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage5, "field 'mImage5' and method 'onViewClicked'");
    target.mImage5 = Utils.castView(view, R.id.mImage5, "field 'mImage5'", SimpleDraweeView.class);
    mImage5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage6, "field 'mImage6' and method 'onViewClicked'");
    target.mImage6 = Utils.castView(view, R.id.mImage6, "field 'mImage6'", SimpleDraweeView.class);
    mImage6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage7, "field 'mImage7' and method 'onViewClicked'");
    target.mImage7 = Utils.castView(view, R.id.mImage7, "field 'mImage7'", SimpleDraweeView.class);
    mImage7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage8, "field 'mImage8' and method 'onViewClicked'");
    target.mImage8 = Utils.castView(view, R.id.mImage8, "field 'mImage8'", SimpleDraweeView.class);
    mImage8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImage9, "field 'mImage9' and method 'onViewClicked'");
    target.mImage9 = Utils.castView(view, R.id.mImage9, "field 'mImage9'", SimpleDraweeView.class);
    mImage9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling are looked up and cast in a single step and are not kept by the
    // binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The three layout rows mLayout_TideBox, mLayout_TideCoin and mLayout_Fragment are clickable
    // LinearLayouts. Each is followed by its TipView counter, which only displays.
    view = Utils.findRequiredView(source, R.id.mLayout_TideBox, "field 'mLayoutTideBox' and method 'onViewClicked'");
    target.mLayoutTideBox = Utils.castView(view, R.id.mLayout_TideBox, "field 'mLayoutTideBox'", LinearLayout.class);
    mLayoutTideBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNumTideBox = Utils.findRequiredViewAsType(source, R.id.mNumTideBox, "field 'mNumTideBox'", TipView.class);
    view = Utils.findRequiredView(source, R.id.mLayout_TideCoin, "field 'mLayoutTideCoin' and method 'onViewClicked'");
    target.mLayoutTideCoin = Utils.castView(view, R.id.mLayout_TideCoin, "field 'mLayoutTideCoin'", LinearLayout.class);
    mLayoutTideCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNumTideCoin = Utils.findRequiredViewAsType(source, R.id.mNumTideCoin, "field 'mNumTideCoin'", TipView.class);
    view = Utils.findRequiredView(source, R.id.mLayout_Fragment, "field 'mLayoutFragment' and method 'onViewClicked'");
    target.mLayoutFragment = Utils.castView(view, R.id.mLayout_Fragment, "field 'mLayoutFragment'", LinearLayout.class);
    mLayoutFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNumFragment = Utils.findRequiredViewAsType(source, R.id.mNumFragment, "field 'mNumFragment'", TipView.class);
    // This button binds as a SimpleDraweeView, while btnOpenTideBox below binds as a plain
    // ImageView, so each layout view must match its own class.
    view = Utils.findRequiredView(source, R.id.btnBuyTidebox, "field 'btnBuyTidebox' and method 'onViewClicked'");
    target.btnBuyTidebox = Utils.castView(view, R.id.btnBuyTidebox, "field 'btnBuyTidebox'", SimpleDraweeView.class);
    btnBuyTideboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOpenTideBox, "field 'btnOpenTideBox' and method 'onViewClicked'");
    target.btnOpenTideBox = Utils.castView(view, R.id.btnOpenTideBox, "field 'btnOpenTideBox'", ImageView.class);
    btnOpenTideBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining price, unit, price row and swipe container views are bound for display and
    // refresh only.
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.mPrice, "field 'mPrice'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.mUnit, "field 'mUnit'", TextView.class);
    target.mLayoutPrice = Utils.findRequiredViewAsType(source, R.id.mLayout_Price, "field 'mLayoutPrice'", LinearLayout.class);
    target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.mSwipeContainer, "field 'mSwipeContainer'", SwipeRefreshLayout.class);
  }

  /**
   * Fields and listeners are cleared in two passes. The fragment's fields come first, then the
   * stored view references detach their listeners.
   */
  @Override
  public void unbind() {
    HomepageFragment target = this.target;
    // Clearing target before the fields makes a second call fail here rather than with a
    // NullPointerException partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage1 = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mImage4 = null;
    target.mImage5 = null;
    target.mImage6 = null;
    target.mImage7 = null;
    target.mImage8 = null;
    target.mImage9 = null;
    target.mRecyclerView = null;
    target.mLayoutTideBox = null;
    target.mNumTideBox = null;
    target.mLayoutTideCoin = null;
    target.mNumTideCoin = null;
    target.mLayoutFragment = null;
    target.mNumFragment = null;
    target.btnBuyTidebox = null;
    target.btnOpenTideBox = null;
    target.mPrice = null;
    target.mUnit = null;
    target.mLayoutPrice = null;
    target.mSwipeContainer = null;

    // Removing each listener drops the anonymous class, which holds the fragment, from a view that
    // may outlive it.
    mImage1View.setOnClickListener(null);
    mImage1View = null;
    mImage2View.setOnClickListener(null);
    mImage2View = null;
    mImage3View.setOnClickListener(null);
    mImage3View = null;
    mImage4View.setOnClickListener(null);
    mImage4View = null;
    mImage5View.setOnClickListener(null);
    mImage5View = null;
    mImage6View.setOnClickListener(null);
    mImage6View = null;
    mImage7View.setOnClickListener(null);
    mImage7View = null;
    mImage8View.setOnClickListener(null);
    mImage8View = null;
    mImage9View.setOnClickListener(null);
    mImage9View = null;
    mLayoutTideBoxView.setOnClickListener(null);
    mLayoutTideBoxView = null;
    mLayoutTideCoinView.setOnClickListener(null);
    mLayoutTideCoinView = null;
    mLayoutFragmentView.setOnClickListener(null);
    mLayoutFragmentView = null;
    btnBuyTideboxView.setOnClickListener(null);
    btnBuyTideboxView = null;
    btnOpenTideBoxView.setOnClickListener(null);
    btnOpenTideBoxView = null;
  }
}
