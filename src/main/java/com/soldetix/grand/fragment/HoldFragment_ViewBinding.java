/*
 * Fills HoldFragment's tab layout and pager fields from the inflated view when ButterKnife.bind
 * runs, and clears them again on unbind.
 */
package com.soldetix.grand.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.w2088636909.era.R;
import com.soldetix.grand.widget.NoScrollViewPager;

public class HoldFragment_ViewBinding implements Unbinder {
  private HoldFragment target;

  public HoldFragment_ViewBinding(HoldFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, so the layout must supply both views.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    HoldFragment target = this.target;
    // Only the first unbind works; target is nulled then, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.viewpager = null;
  }
}
