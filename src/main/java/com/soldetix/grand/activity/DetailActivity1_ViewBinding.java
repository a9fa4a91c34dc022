/*
 * Binds DetailActivity1's views to its fields and click handler. The constructor looks up four
 * required views in the given source view. It stores two of them, cast to TextView, in the
 * target's fields. It gives all four a debouncing click listener that forwards the click to
 * target.onClick. unbind undoes this and may be called only once.
 */
package com.soldetix.grand.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

public class DetailActivity1_ViewBinding implements Unbinder {
  private DetailActivity1 target;

  private View tvOrderView;
  private View tvHoldView;
  private View ivBackView;
  private View tvRight2View;

  /**
   * findRequiredView throws if the id is missing from source, and the quoted description is used
   * in that error message.
   */
  public DetailActivity1_ViewBinding(DetailActivity1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tv_order' and method 'onClick'");
    target.tv_order = Utils.castView(view, R.id.tv_order, "field 'tv_order'", TextView.class);
    // Keeps the view itself so unbind can detach the listener after the target's field has been
    // nulled.
    tvOrderView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one doClick, so onClick is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hold, "field 'tv_hold' and method 'onClick'");
    target.tv_hold = Utils.castView(view, R.id.tv_hold, "field 'tv_hold'", TextView.class);
    tvHoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_back and tv_right2 have no field on the target; they only get the click wiring.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right2, "method 'onClick'");
    tvRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity1 target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order = null;
    target.tv_hold = null;

    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    tvHoldView.setOnClickListener(null);
    tvHoldView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRight2View.setOnClickListener(null);
    tvRight2View = null;
  }
}
