/*
 * Connects BuyInActivity to its layout through ButterKnife. The constructor looks up each bound
 * view and assigns it to the activity field, failing with a message that names the field if the
 * view is missing or has the wrong type. It also routes clicks on the four @OnClick views to
 * target.onClick. unbind clears the activity's view fields and detaches those click listeners.
 */
package com.soldetix.grand.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w2088636909.era.R;
import com.soldetix.grand.widget.WrapMatLayout;

/**
 * Keeps the target and the four clickable views so that unbind can remove their listeners later.
 */
public class BuyInActivity_ViewBinding implements Unbinder {
  private BuyInActivity target;

  private View checkedView;
  private View buyView;
  private View backView;
  private View xieyiView;

  public BuyInActivity_ViewBinding(final BuyInActivity target, View source) {
    this.target = target;

    // The local view is reused for each clickable lookup. findRequiredView finds it, and castView
    // casts it only when it is also a field.
    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_commodity = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'tv_commodity'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
    target.tv_frzon = Utils.findRequiredViewAsType(source, R.id.tv_frzon, "field 'tv_frzon'", TextView.class);
    target.tv_frozn_dollor = Utils.findRequiredViewAsType(source, R.id.tv_frozn_dollor, "field 'tv_frozn_dollor'", TextView.class);
    // tv_checked is both a field and a click target, so it is found once as a View, cast for the
    // field, and kept in checkedView.
    view = Utils.findRequiredView(source, R.id.tv_checked, "field 'tv_checked' and method 'onClick'");
    target.tv_checked = Utils.castView(view, R.id.tv_checked, "field 'tv_checked'", CheckedTextView.class);
    checkedView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it on the next main-loop post. Near-simultaneous taps on these views therefore
    // reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fl_amount = Utils.findRequiredViewAsType(source, R.id.fl_amount, "field 'fl_amount'", WrapMatLayout.class);
    target.fl_stop = Utils.findRequiredViewAsType(source, R.id.fl_stop, "field 'fl_stop'", WrapMatLayout.class);
    target.fl_win = Utils.findRequiredViewAsType(source, R.id.fl_win, "field 'fl_win'", WrapMatLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onClick'");
    target.btn_buy = Utils.castView(view, R.id.btn_buy, "field 'btn_buy'", Button.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_sign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'll_sign'", LinearLayout.class);
    // iv_back and tv_xieyi are click targets only, so just the View is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onClick'");
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyInActivity target = this.target;
    // target is cleared first, so a second unbind call throws IllegalStateException instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_info = null;
    target.tv_commodity = null;
    target.tv_time = null;
    target.tv_type = null;
    target.tv_fee = null;
    target.tv_frzon = null;
    target.tv_frozn_dollor = null;
    target.tv_checked = null;
    target.fl_amount = null;
    target.fl_stop = null;
    target.fl_win = null;
    target.btn_buy = null;
    target.ll_sign = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click classes.
    checkedView.setOnClickListener(null);
    checkedView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    backView.setOnClickListener(null);
    backView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
  }
}
