/*
 * Runs the buy-order screen for one product passed in the intent extras. onCreate reads the
 * product, builds the display text, and parses three option lists (quantity, stop, win) from
 * product strings. It then wires WrapMatLayout listeners that keep quantity, stopValue and
 * winValue current. A quantity change recomputes the fee, the frozen amount and both money lists,
 * while a stop change recomputes only the frozen amount. The buy button checks frozen plus fee
 * against the stored asset total and the agreement flag, then BuyTask sends the order on a pool
 * thread and closes the screen on success.
 */
package com.soldetix.grand.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.w2088636909.era.R;
import com.soldetix.grand.ui.DialogListener;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CodeTables;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.widget.WrapMatLayout;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

public class BuyInActivity extends ExActivity {
    /**
     * View fields are filled by BuyInActivity_ViewBinding when ButterKnife.bind runs in onCreate,
     * and are set back to null by its unbind.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_info)
    TextView tv_info;

    @BindView(R.id.tv_commodity)
    TextView tv_commodity;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_frzon)
    TextView tv_frzon;
    @BindView(R.id.tv_frozn_dollor)
    TextView tv_frozn_dollor;
    @BindView(R.id.tv_checked)
    CheckedTextView tv_checked;

    @BindView(R.id.fl_amount)
    WrapMatLayout fl_amount;
    @BindView(R.id.fl_stop)
    WrapMatLayout fl_stop;
    @BindView(R.id.fl_win)
    WrapMatLayout fl_win;

    @BindView(R.id.btn_buy)
    Button btn_buy;
    @BindView(R.id.ll_sign)
    LinearLayout ll_sign;

    private Product commodity;

    private static final String TAG = BuyInActivity.class.getSimpleName();

    private com.soldetix.grand.http.ApiService tradeApi = null;

    /**
     * These are parallel arrays: each *Options array holds the raw entries parsed from a product
     * string, and the matching *Values array holds what its WrapMatLayout displays. A listener's
     * index therefore picks from the Options array.
     */
    private String[] amountOptions;
    private String[] amountValues;
    private String[] stopOptions;
    private String[] stopValues;
    private String[] winOptions;
    private String[] winValues;

    /**
     * code, quantity, direction, winValue and stopValue are exactly what requestBuy sends.
     * stopValue and winValue keep the raw option strings, not the money amounts shown on screen.
     */
    private String code;
    private int quantity;
    private String stopValue;
    private String winValue;
    private String direction;
    private String currencyName;
    private double multiplier;// 调值
    private double fee;
    /**
     * Filled from commodity.getMinQuantity() and added to the stop option inside updateFrozen.
     */
    private int heldQuantity;
    private int tradeUnit;
    private double exchangeRate;
    private String feeText;
    private AppPrefs agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. readIntent must run first because everything below reads commodity.
        // showCommodityInfo must run before initOptions, because computeStopValues and
        // computeWinValues use exchangeRate and multiplier. initOptions must set quantity and
        // stopValue before updateFee and updateFrozen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_in);
        ButterKnife.bind(this);
        userPrefs = new AppPrefs(this);
        readIntent();
        showCommodityInfo();
        initOptions();
        code = commodity.getSku();

        tv_title.setText("买入委托");
        tv_commodity.setText(commodity.getSizeLabel());
        fl_amount.setContent(amountValues, "手");
        fl_stop.setContent(stopValues, "元");
        fl_win.setContent(winValues, "元");
        // This requires the product to have at least one tag, or get(0) throws.
        String timeRangeText = ((Product.Tag) commodity.getTags().get(0)).getValue();
        tv_time.setText(timeRangeText);
        fl_amount.setListener(amountListener);
        fl_stop.setListener(stopListener);
        fl_win.setListener(winListener);

        // fee is a per-lot amount that updateFee multiplies by quantity, so it must be set before
        // updateFee runs.
        fee = commodity.getWidth();
        heldQuantity = commodity.getMinQuantity();
        updateFee();
        updateFrozen();

        // Only the exact string "1" picks the rising-text button. Any other value, null included,
        // gets the falling text and the green background. direction is also sent unchanged with
        // the order.
        direction = commodity.getBrand();
        if ("1".equals(direction)) {
            btn_buy.setText("确定看涨");
        } else {
            btn_buy.setText("确定看跌");
            btn_buy.setBackgroundResource(R.drawable.btn_green);
        }
        // Starts checked to match agreed, which defaults to true.
        tv_checked.setChecked(true);
        // The sign state is stored by handleResult after a successful order, so later visits hide
        // the agreement row.
        if (userPrefs.isSignState()) {
            ll_sign.setVisibility(View.GONE);
        }
        agreement  = new AppPrefs(this);

    }

    private AppPrefs userPrefs;

    /**
     * Sets currencyName, multiplier, tradeUnit and exchangeRate, which the fee, frozen and
     * money-list calculations all read later.
     */
    private void showCommodityInfo() {
        String color = this.commodity.getColor();
        currencyName = CodeTables.getCurrencySymbol(this.commodity.getColor());
        multiplier = commodity.getDepth();
        tradeUnit = commodity.getQuantity();

        exchangeRate = commodity.getWeight();
        String infoText = this.commodity.getSizeLabel() + "按美元交易，平台以人民币结算（" + currencyName + "1 = ￥" + exchangeRate + "）";
        tv_info.setText(infoText);
    }

    private void readIntent() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras commodity stays null, and onCreate then throws at its first use.
        if (bundle != null) {
            this.commodity = (Product) bundle.getSerializable("commodity");
        }
    }

    /**
     * Each product string must be a bracketed comma list such as "[1,2,5]". The substring drops
     * the first and last character, and the split gives {"1","2","5"}. Every entry must parse as
     * an int with no spaces, and a string shorter than two characters throws.
     */
    private void initOptions() {
        String imagesStr = commodity.getImageUrl();
        imagesStr = imagesStr.substring(1, imagesStr.length() - 1);//去掉首尾字符
        amountOptions = imagesStr.split(",");
        // The first quantity option is the initial selection, and the money lists below are scaled
        // by it.
        quantity = Integer.parseInt(amountOptions[0]);

        amountValues = new String[amountOptions.length];
        for (int i = 0; i < amountOptions.length; i++) {
            amountValues[i] = amountOptions[i];
        }

        String marketStr = commodity.getDescription();
        marketStr = marketStr.substring(1, marketStr.length() - 1);
        stopOptions = marketStr.split(",");
        stopValue = stopOptions[0];
        // The arrays are allocated here, and computeStopValues and computeWinValues refill them
        // whenever quantity changes.
        stopValues = new String[stopOptions.length];
        computeStopValues();

        String stopStr = commodity.getBarcode();
        stopStr = stopStr.substring(1, stopStr.length() - 1);
        winOptions = stopStr.split(",");
        winValue = winOptions[0];
        winValues = new String[winOptions.length];
        computeWinValues();
    }

    /**
     * Stop money is option × quantity × exchangeRate × multiplier, truncated toward zero and
     * negated. For example, option "5", quantity 2, rate 6.5 and multiplier 10 give 650.0, shown
     * as "-650".
     */
    private void computeStopValues() {
        for (int i = 0; i < stopOptions.length; i++) {
            double v = Integer.parseInt(stopOptions[i]) * quantity * exchangeRate * multiplier;
            stopValues[i] = "" + -(int) v;
        }
    }

    /**
     * This is the same formula as the stop list but kept positive. For example, option "3",
     * quantity 2, rate 6.5 and multiplier 10 give 390.0, shown as "390".
     */
    private void computeWinValues() {
        for (int i = 0; i < winOptions.length; i++) {
            double v = Integer.parseInt(winOptions[i]) * quantity * exchangeRate * multiplier;
            winValues[i] = "" + (int) v;
        }
    }

    /**
     * feeText is kept in a field because the buy button re-parses it for the balance check. For
     * example, fee 8 and quantity 3 pass 24.0 to formatTwoDecimals.
     */
    private void updateFee() {
        feeText = Decimals.formatTwoDecimals(quantity * fee);
        tv_fee.setText(feeText + "元");
    }

    WrapMatLayout.OnItemSelectedListener amountListener = new WrapMatLayout.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // Both lists are rebuilt for the new quantity, so stopValue and winValue fall back to
            // the first option. updateFrozen must see that reset stopValue, and the recomputed
            // arrays must be filled before setContent displays them.
            quantity = Integer.parseInt(amountOptions[index]);
            stopValue = stopOptions[0];
            winValue = winOptions[0];
            updateFee();
            updateFrozen();
            computeStopValues();
            computeWinValues();
            fl_stop.setContent(stopValues, "元");
            fl_win.setContent(winValues, "元");
        }
    };

    private String frozenText;

    /**
     * frozen is in the product currency: (heldQuantity + stop option) × multiplier × quantity.
     * frozenText converts it with exchangeRate. For example, held 10, stop 5, multiplier 10 and
     * quantity 2 give 300, and at rate 6.5 that is 1950 shown in 元.
     */
    private void updateFrozen() {
        double frozen = (heldQuantity + Integer.parseInt(stopValue)) * multiplier * quantity;
        frozenText = Decimals.formatTwoDecimals(exchangeRate * frozen);

        tv_frozn_dollor.setText("(" + Decimals.formatTwoDecimals(Double.valueOf(frozen)) + currencyName + "）");
        tv_frzon.setText(frozenText + "元");
    }

    /**
     * The win choice does not enter the fee or frozen formulas, so only the field is stored.
     */
    WrapMatLayout.OnItemSelectedListener winListener = new WrapMatLayout.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // 止盈，只存一个数值
            winValue = winOptions[index];
        }
    };

    WrapMatLayout.OnItemSelectedListener stopListener = new WrapMatLayout.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // The stop option is part of the frozen formula, so the frozen amount is refreshed
            // here.
            stopValue = stopOptions[index];
            updateFrozen();
        }
    };

    @OnClick({R.id.iv_back, R.id.tv_checked, R.id.tv_xieyi, R.id.btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_buy:
                // This re-parses the two formatted texts, so both must already be set by updateFee
                // and updateFrozen. The balance check runs before the agreement check.
                if (Float.parseFloat(frozenText) + Float.parseFloat(feeText) > userPrefs.getAllAsset()) {
                    // The listener's onShow only dismisses the dialog and onDismiss does nothing,
                    // so this branch ends with no order sent.
                    CommonHelper.INSTANCE.showConfirmDialog(this, "", "账户余额不足，无法买入", R.string.now_charge, new DialogListener() {
                        @Override
                        public void onShow(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDismiss(Dialog dialog) {

                        }
                    });
                } else if (agreed == false) {
                    CommonHelper.INSTANCE.showToast("请勾选交易协议");
                } else {
                    // The params array is empty because requestBuy reads the order values straight
                    // from the activity fields.
                    new BuyTask(this, R.string.buying, R.string.load_fail, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
                break;
            case R.id.tv_checked:
                // The checkbox only mirrors agreed. The flag itself decides whether btn_buy
                // proceeds.
                agreed = !agreed;
                tv_checked.setChecked(agreed);
                break;
            case R.id.tv_xieyi:
                // The agreement prefs must hold a non-empty trade value, which is passed as
                // web_url to startActivityAt.
                if (TextUtils.isEmpty(agreement.getTrade())) {
                    CommonHelper.INSTANCE.showToast("协议初始化失败");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", new AppPrefs(this).getTrade());//交易协议
                    CommonHelper.INSTANCE.startActivityAt(27, bundle);
                }
                break;
        }

    }

    /**
     * Defaults to true to match tv_checked being set checked in onCreate.
     */
    boolean agreed = true;

    /**
     * This BaseLoadTask subclass runs requestBuy in doInBackground and hands its result to
     * handleResult through onSuccess. The constructor passes false for BaseLoadTask's fifth
     * argument.
     */
    private class BuyTask extends BaseLoadTask {
        public BuyTask(Context context, int progressResId, int mMsgResId, boolean allowCancel) {
            super(context, progressResId, mMsgResId, allowCancel, false);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestBuy((String[]) params);
        }

        @Override
        public void onSuccess(Object result) {
            Base base = (Base) result;
            handleResult(base);
        }

        public com.soldetix.grand.model.Base requestBuy(String... params) {
            com.soldetix.grand.model.Base base = null;

            // The API object is created on first use and then kept in the activity field for later
            // orders.
            if (tradeApi == null) {
                tradeApi = new com.soldetix.grand.http.ApiService2();
            }

            try {
                // The fields are read from the worker thread at send time, so they reflect the
                // selections made when the button was pressed. Either exception is printed and
                // leaves base null.
                base = tradeApi.buy(code, "" + BuyInActivity.this.quantity, direction, winValue, stopValue, "1");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return base;
        }

        public void handleResult(Base result) {
            // A null result, from a caught exception, and status -1 both show the generic
            // load-failure toast.
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else if (result.getStatus() == 1) {
                // Storing the sign state makes later openings of this screen hide ll_sign.
                if (agreed == true) {
                    userPrefs.setSignState(agreed);
                }
                CommonHelper.INSTANCE.showToast("点买成功");

                // DetailActivity1.showHoldList subscribes to the "show_hold_list" tag and switches
                // to the holdings tab.
                EventBus.getDefault().post("", "show_hold_list");
                finish();
            } else {
                // Any status other than -1 or 1 shows the server's message.
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

    }


}
