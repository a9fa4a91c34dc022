/*
 * Fills the six view fields of HomeAdapter.MyViewHolder from a row view and clears them again. The
 * constructor does all the lookups at once, so a missing id fails when the binding is built, not
 * when a row is bound. unbind may run only once per binding.
 */
package com.soldetix.grand.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

/**
 * Looks up the six home-row views by id. Each lookup fails at once if the view is missing or has
 * another type.
 */
public class HomeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind. After that it is null, which marks the binding as cleared.
   */
  private HomeAdapter.MyViewHolder target;

  public HomeAdapter$MyViewHolder_ViewBinding(HomeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_commodity = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'tv_commodity'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.MyViewHolder target = this.target;
    // A second unbind throws instead of clearing a holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the row views be freed while the holder object lives on.
    target.iv_icon = null;
    target.tv_commodity = null;
    target.tv_info = null;
    target.tv_rate = null;
    target.tv_current = null;
    target.root = null;
  }
}
