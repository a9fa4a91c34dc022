/*
 * Copies each required child view of a bank-list row into the matching field of a
 * BankListAdapter.MyViewHolder, looked up by id and checked for type. unbind later nulls the same
 * six fields and drops the holder, so each binding object can be cleared only once.
 */
package com.soldetix.grand.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

public class BankListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BankListAdapter.MyViewHolder target;

  public BankListAdapter$MyViewHolder_ViewBinding(BankListAdapter.MyViewHolder target, View source) {
    // The holder is kept so that unbind can reach and null the same fields.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated row or the view has a
    // different class; the quoted field name goes into that error message.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.ll_line = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'll_line'", LinearLayout.class);
    target.rl_bank = Utils.findRequiredViewAsType(source, R.id.rl_bank, "field 'rl_bank'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BankListAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.iv_right = null;
    target.tv_name = null;
    target.tv_end = null;
    target.ll_line = null;
    target.rl_bank = null;
  }
}
