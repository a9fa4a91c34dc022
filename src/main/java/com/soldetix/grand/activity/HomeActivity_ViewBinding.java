/*
 * Binds HomeActivity's six tab icons and labels from the given root view. Clicks on the three tab
 * containers are routed to HomeActivity.onClick through DebouncingOnClickListener. The container
 * views are kept in fields so unbind can detach their listeners and clear every bound field on the
 * target.
 */
package com.soldetix.grand.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View jiaoyiView;

  private View mineView;

  private View homeView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the view is missing or has
    // the wrong type.
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.imageview3, "field 'ivMine'", ImageView.class);
    target.ivTrade = Utils.findRequiredViewAsType(source, R.id.imageview1, "field 'ivTrade'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'ivHome'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.textview3, "field 'tvMine'", TextView.class);
    target.tvTrade = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'tvTrade'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.textview, "field 'tvHome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'onClick'");
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jiaoyi, "method 'onClick'");
    jiaoyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first call.
   */
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMine = null;
    target.ivTrade = null;
    target.ivHome = null;
    target.tvMine = null;
    target.tvTrade = null;
    target.tvHome = null;

    // The listeners are detached before the references are dropped, so the views no longer hold
    // the target.
    homeView.setOnClickListener(null);
    homeView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    jiaoyiView.setOnClickListener(null);
    jiaoyiView = null;
  }
}
