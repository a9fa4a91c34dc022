/*
 * Fills HoldListFragment's list, swipe layout and tip fields from the inflated holdings layout,
 * and clears them on unbind.
 */
package com.soldetix.grand.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

public class HoldListFragment_ViewBinding implements Unbinder {
  private HoldListFragment target;

  public HoldListFragment_ViewBinding(HoldListFragment target, View source) {
    this.target = target;

    // Here the recycler is a plain RecyclerView, matching the field's type; a missing id or a
    // mismatched view throws at bind time.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mSwipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshWidget'", SwipeRefreshLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    HoldListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through the local copy, as this.target is already null.
    target.recyclerview = null;
    target.mSwipeRefreshWidget = null;
    target.tv_tip = null;
  }
}
