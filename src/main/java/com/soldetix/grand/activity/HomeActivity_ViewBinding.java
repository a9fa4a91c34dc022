package com.soldetix.grand.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

/**
 * Binds HomeActivity's tab views and sends clicks on the three tab containers to its onClick.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View jiaoyiView;

  private View mineView;

  private View homeView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the view or it has another type.
    target.imageview3 = Utils.findRequiredViewAsType(source, R.id.imageview3, "field 'imageview3'", ImageView.class);
    target.imageview1 = Utils.findRequiredViewAsType(source, R.id.imageview1, "field 'imageview1'", ImageView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.textview3 = Utils.findRequiredViewAsType(source, R.id.textview3, "field 'textview3'", TextView.class);
    target.textview1 = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'textview1'", TextView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    homeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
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
   * May be called once. A second call throws because target is already null. Clearing the
   * listeners stops the views from holding the activity.
   */
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview3 = null;
    target.imageview1 = null;
    target.imageview = null;
    target.textview3 = null;
    target.textview1 = null;
    target.textview = null;

    homeView.setOnClickListener(null);
    homeView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    jiaoyiView.setOnClickListener(null);
    jiaoyiView = null;
  }
}
