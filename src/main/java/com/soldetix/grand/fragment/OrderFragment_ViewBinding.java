/*
 * ButterKnife binder for OrderFragment. The constructor looks up each required view in the given
 * source view and stores it in the matching OrderFragment field. For every view that reacts to
 * clicks, it also keeps a private reference and installs a listener that forwards the click to
 * target.onClick. unbind reverses all of this: it nulls the fragment's fields, removes each
 * listener and drops the private references. A second unbind call fails because target is already
 * null.
 */
package com.soldetix.grand.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w2088636909.era.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  /**
   * Each of these private fields holds a clicked view so that unbind can remove its listener. Four
   * of them, btn_up, ll_top, btn_down and btn_charger, have no matching OrderFragment field and
   * are reachable only through these references.
   */
  private View viewLlHangqing;

  private View viewLlCommodity;

  private View viewTvRight;

  private View viewTvLeft;

  private View viewBtnUp;

  private View viewBtnLogin;

  private View viewBtnReg;

  private View viewBtnCharger;

  private View viewLlTop;

  private View viewBtnDown;

  /**
   * target is final because each anonymous listener captures it; the listeners therefore hold the
   * fragment until unbind detaches them.
   */
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // from source or the view is not of the given class, so a layout change surfaces here at bind
    // time.
    target.tv_commodity = Utils.findRequiredViewAsType(source, R.id.tv_commodity, "field 'tv_commodity'", TextView.class);
    target.tv_curr = Utils.findRequiredViewAsType(source, R.id.tv_curr, "field 'tv_curr'", TextView.class);
    target.tv_value1 = Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
    target.tv_value2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
    target.tv_sell_price = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tv_sell_price'", TextView.class);
    target.tv_assert = Utils.findRequiredViewAsType(source, R.id.tv_assert, "field 'tv_assert'", TextView.class);
    target.tv_buy_price = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tv_buy_price'", TextView.class);
    target.tv_sell_v = Utils.findRequiredViewAsType(source, R.id.tv_sell_v, "field 'tv_sell_v'", TextView.class);
    target.tv_buy_v = Utils.findRequiredViewAsType(source, R.id.tv_buy_v, "field 'tv_buy_v'", TextView.class);
    // Clickable views are found first as plain Views so that the same reference can receive the
    // listener; castView then checks the type before assigning the field. The description string
    // mentions both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tv_left' and method 'onClick'");
    target.tv_left = Utils.castView(view, R.id.tv_left, "field 'tv_left'", TextView.class);
    viewTvLeft = view;
    // Every listener here calls the same target.onClick and passes in the clicked view. The
    // debouncing base class from ButterKnife drops repeated clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name iv_underline does not match its layout id, iv_line; renaming either side
    // requires changing this line.
    target.iv_underline = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'iv_underline'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btn_reg' and method 'onClick'");
    target.btn_reg = Utils.castView(view, R.id.btn_reg, "field 'btn_reg'", Button.class);
    viewBtnReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_commodity, "field 'll_commodity' and method 'onClick'");
    target.ll_commodity = Utils.castView(view, R.id.ll_commodity, "field 'll_commodity'", LinearLayout.class);
    viewLlCommodity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_login_register = Utils.findRequiredViewAsType(source, R.id.ll_login_register, "field 'll_login_register'", RelativeLayout.class);
    target.ll_bottom_time = Utils.findRequiredViewAsType(source, R.id.ll_bottom_time, "field 'll_bottom_time'", LinearLayout.class);
    target.iv_commodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'iv_commodity'", ImageView.class);
    target.tv_commodity_ = Utils.findRequiredViewAsType(source, R.id.tv_commodity_, "field 'tv_commodity_'", TextView.class);
    target.tv_range_times = Utils.findRequiredViewAsType(source, R.id.tv_range_times, "field 'tv_range_times'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_hangqing, "field 'll_hangqing' and method 'onClick'");
    target.ll_hangqing = Utils.castView(view, R.id.ll_hangqing, "field 'll_hangqing'", LinearLayout.class);
    viewLlHangqing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views are bound only for their click handler, so the description string names
    // just the method and no field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_up, "method 'onClick'");
    viewBtnUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_top, "method 'onClick'");
    viewLlTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "method 'onClick'");
    viewBtnDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charger, "method 'onClick'");
    viewBtnCharger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // target is nulled before anything else, so any later call to unbind hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_commodity = null;
    target.tv_curr = null;
    target.tv_value1 = null;
    target.tv_value2 = null;
    target.tv_sell_price = null;
    target.tv_assert = null;
    target.tv_buy_price = null;
    target.tv_sell_v = null;
    target.tv_buy_v = null;
    target.tv_left = null;
    target.tv_right = null;
    target.iv_underline = null;
    target.btn_reg = null;
    target.btn_login = null;
    target.ll_commodity = null;
    target.ll_login_register = null;
    target.ll_bottom_time = null;
    target.iv_commodity = null;
    target.tv_commodity_ = null;
    target.tv_range_times = null;
    target.ll_hangqing = null;

    // Removing the listeners releases the captured fragment reference held by each anonymous
    // listener. Each private view reference is then nulled so the binder keeps no views alive.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewBtnReg.setOnClickListener(null);
    viewBtnReg = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewLlCommodity.setOnClickListener(null);
    viewLlCommodity = null;
    viewLlHangqing.setOnClickListener(null);
    viewLlHangqing = null;
    viewBtnUp.setOnClickListener(null);
    viewBtnUp = null;
    viewLlTop.setOnClickListener(null);
    viewLlTop = null;
    viewBtnDown.setOnClickListener(null);
    viewBtnDown = null;
    viewBtnCharger.setOnClickListener(null);
    viewBtnCharger = null;
  }
}
