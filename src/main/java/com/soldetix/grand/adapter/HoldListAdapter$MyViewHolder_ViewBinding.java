/*
 * Copies the eleven required child views of a held-order row into a HoldListAdapter.MyViewHolder,
 * looking each up by id and checking its class. unbind nulls those fields and forgets the holder,
 * so it works only once per binding object.
 */
package com.soldetix.grand.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

public class HoldListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HoldListAdapter.MyViewHolder target;

  public HoldListAdapter$MyViewHolder_ViewBinding(HoldListAdapter.MyViewHolder target,
      View source) {
    // Stored so that unbind can reach the same holder later.
    this.target = target;

    // Each lookup throws if its id is absent from the row or the view is not of the requested
    // class, and the quoted field name appears in that message.
    target.tv_commodity = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'tv_commodity'", TextView.class);
    // The field tv_direct is filled from the view with id tv_operate; the quoted name refers to
    // the field, not the id.
    target.tv_direct = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tv_direct'", TextView.class);
    target.tv_time_ = Utils.findRequiredViewAsType(source, R.id.tv_time_, "field 'tv_time_'", TextView.class);
    target.tv_profit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tv_profit'", TextView.class);
    target.tv_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_profit_rate, "field 'tv_profit_rate'", TextView.class);
    target.tv_stop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tv_stop'", TextView.class);
    target.tv_opening = Utils.findRequiredViewAsType(source, R.id.tv_opening, "field 'tv_opening'", TextView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_stop1 = Utils.findRequiredViewAsType(source, R.id.tv_stop1, "field 'tv_stop1'", TextView.class);
    // The button is the only view here typed as Button; all the others are TextView.
    target.btn_offset = Utils.findRequiredViewAsType(source, R.id.btn_offset, "field 'btn_offset'", Button.class);
  }

  @Override
  public void unbind() {
    HoldListAdapter.MyViewHolder target = this.target;
    // This throws on a repeated call, because target is cleared just below on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the row's views from the holder; a later bind would hit a
    // NullPointerException if it ran after this.
    target.tv_commodity = null;
    target.tv_direct = null;
    target.tv_time_ = null;
    target.tv_profit = null;
    target.tv_profit_rate = null;
    target.tv_stop = null;
    target.tv_opening = null;
    target.tv_current = null;
    target.tv_time = null;
    target.tv_stop1 = null;
    target.btn_offset = null;
  }
}
