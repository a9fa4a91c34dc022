/*
 * Shows the details of one closed order. onCreate reads a serialized Order from the launching
 * intent, binds the views and, when an order was passed, starts LoadDetailTask. That task calls
 * ApiService2.loadHistory with the order's label on a worker thread, and onSuccess fills every
 * text view from the returned Order, not from the one passed in. Several shown values are derived
 * in onSuccess: price strings formatted by a decimal-digit count, a time difference, two trigger
 * amounts, and profit figures coloured by their sign.
 */
package com.soldetix.grand.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Order;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CodeTables;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.parse.TimeFormat;

import org.json.JSONException;

public class HisDetailActivity extends ExActivity {

    private TextView nameText;
    private TextView contractNoText;
    private TextView openTimeText;
    private TextView directionText;
    private TextView openPriceText;
    private TextView holdTimeText;
    private TextView openFeeText;
    private TextView lotText;
    private TextView balanceProfitText;
    private TextView closePriceText;
    private TextView settlementProfitText;
    private TextView unitScoreText;
    private TextView operationAmountText;
    private TextView unitText;
    private TextView serviceText;
    /**
     * The order handed in through the intent extras. Only its label is used, as the key for the
     * history request, and it stays null if no extra was supplied.
     */
    private Order tradeDetail;

    /**
     * Resolved in initViews and applied in onSuccess: red for a strictly positive balance profit,
     * green for zero or negative.
     */
    private int redColor;
    private int greenColor;
    /**
     * Created lazily by doInBackground on its first run and reused after that.
     */
    private ApiService apiClient = null;
    private TextView pcjText;
    private TextView actualTimeText;
    private TextView stopText;
    private TextView stopWinText;

    private void loadIntentData() {
        // If the intent carries no extras, or nothing under "dian", tradeDetail stays null.
        // initViews then starts no request and the screen keeps its layout text.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            tradeDetail = (Order) data.getSerializable("dian");
        }
    }

    /**
     * The colours and views must be ready before the task starts, because onSuccess writes to them.
     */
    private void initViews() {
        redColor = ContextCompat.getColor(this, R.color.red);
        greenColor = ContextCompat.getColor(this, R.color.green);
        nameText = (TextView) findViewById(R.id.tv_name);
        contractNoText = (TextView) findViewById(R.id.tv_hzdh);
        openTimeText = (TextView) findViewById(R.id.tv_kcsj);
        directionText = (TextView) findViewById(R.id.tv_dir);
        openPriceText = (TextView) findViewById(R.id.tv_kskj);
        holdTimeText = (TextView) findViewById(R.id.tv_longtime1);
        openFeeText = (TextView) findViewById(R.id.tv_djpfj);
        lotText = (TextView) findViewById(R.id.tv_zsl);
        closePriceText = (TextView) findViewById(R.id.tv_kcj);
        pcjText = (TextView) findViewById(R.id.tv_pcj);
        actualTimeText = (TextView) findViewById(R.id.tv_actualtime);
        balanceProfitText = (TextView) findViewById(R.id.tv_balance_profit);
        settlementProfitText = (TextView) findViewById(R.id.tv_jssy);
        unitScoreText = (TextView) findViewById(R.id.tv_jdpfj);
        operationAmountText = (TextView) findViewById(R.id.tv_czbd);
        unitText = (TextView) findViewById(R.id.tv_unit);
        serviceText = (TextView) findViewById(R.id.tv_service);
        stopText = (TextView) findViewById(R.id.tv_stop);
        stopWinText = (TextView) findViewById(R.id.tv_stopwin);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // doInBackground dereferences tradeDetail, so the request is started only when an order
        // was passed.
        if (tradeDetail != null) {
            new LoadDetailTask(HisDetailActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before every findViewById in this class.
        setContentView(R.layout.activity_his_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.hisdetail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // loadIntentData must run before initViews, because initViews decides from tradeDetail
        // whether to start the request.
        loadIntentData();
        initViews();

    }

    /**
     * Fetches the order by label on a worker thread, then fills every field in onSuccess on the UI
     * thread.
     */
    private class LoadDetailTask extends BaseLoadTask<Void, Order> {

        public LoadDetailTask(Context context) {
            super(context, R.string.loading,
                    R.string.load_fail,true);
        }

        @Override
        public Order doInBackground(Void... params) {

            if (apiClient == null) {
                apiClient = new ApiService2();
            }
            // JSON and API errors are only printed. The null return leads to the load_fail toast
            // in onSuccess.
            try {
                return apiClient.loadHistory(tradeDetail.getLabel());
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (ApiException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onSuccess(Order result) {
            // There are three outcomes. A null result or a status field of -1 gives the generic
            // load_fail toast, status 1 fills the screen, and any other status shows the server's
            // message.
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else if (result.getStatus() == 1) {
                contractNoText.setText(getString(R.string.hzdh, result.getLabel()));
                openTimeText.setText(HisDetailActivity.this
                        .getString(R.string.kcsj, result.getBillingAddress()));

                // A getShipped() value of 1 selects the see_up text; every other value, including
                // 0, selects see_low.
                directionText.setText(
                        getString(R.string.czfx,
                                (1 == result.getShipped() ? getString(R.string.see_up)
                                        : getString(R.string.see_low)))
                );
                // productName is compared again further down to choose the currency unit text.
                String productName = CodeTables.getCommodityName(result.getStatus2());
                nameText.setText(HisDetailActivity.this.getString(
                        R.string.czbd, productName
                ));
                operationAmountText.setText(HisDetailActivity.this.getString(R.string.czsl, result.getPending() + ""));

                openPriceText.setText(HisDetailActivity.this.getString(
                        R.string.kskj2, result.getPackCount() + ""
                ));

                holdTimeText.setText(HisDetailActivity.this.getString(R.string.longtime2,
                        result.getPageCount() + ""));

                lotText.setText(HisDetailActivity.this.getString(
                        R.string.zsl, Decimals.formatTwoDecimals(Double.valueOf(result.getPackedWeight()))
                ));

                // closePrice comes from getTaxAmount and openPrice from getShippingFee. Both are
                // formatted with the same digit count.
                double closePrice = result.getTaxAmount();
                double openPrice = result.getShippingFee();

                String openPriceStr = "";
                String closePriceStr = "";
                int dcount = result.getLineCount();//小数点位数
                // Only digit counts 0, 1, 2, 3 and 5 have a branch. Any other count, for example
                // 4, leaves both strings empty, so the kcj and pcj lines show an empty value.
                if (dcount == 0) {
                    openPriceStr = Decimals.toIntString(openPrice);
                    closePriceStr = Decimals.toIntString(closePrice);
                } else if (2 == dcount) {
                    openPriceStr = Decimals.formatTwoDecimals(openPrice);
                    closePriceStr = Decimals.formatTwoDecimals(closePrice);
                } else if (3 == dcount) {
                    openPriceStr = Decimals.formatThreeDecimals(openPrice);
                    closePriceStr = Decimals.formatThreeDecimals(closePrice);
                } else if (5 == dcount) {
                    openPriceStr = Decimals.formatFiveDecimals(openPrice);
                    closePriceStr = Decimals.formatFiveDecimals(closePrice);
                } else if (1 == dcount) {
                    openPriceStr = Decimals.formatOneDecimal(openPrice);
                    closePriceStr = Decimals.formatOneDecimal(closePrice);
                }
                // closePriceText is filled with openPriceStr under the kcj template, and pcjText
                // below it with closePriceStr.
                closePriceText.setText(HisDetailActivity.this.getString(
                        R.string.kcj, openPriceStr
                ));

                pcjText.setText(HisDetailActivity.this.getString(
                        R.string.pcj, closePriceStr
                ));
                // The shown value is the parsed tracking-number time minus the parsed
                // payment-status time, turned into a string by concatenation. Its unit is
                // therefore whatever TimeFormat.parseTime returns.
                actualTimeText.setText(getString(
                        R.string.actual_time, (TimeFormat.parseTime(result.getTrackingNumber()) -
                                TimeFormat.parseTime(result.getPaymentStatus())) + ""));

                // tempVl scales the per-unit balance profit by the packed weight, and position
                // does the same for the weight value. For example, balanceProfit 2.5, weightValue
                // 50 and packedWeight 4 give tempVl 10.0 and position 200.0.
                double balanceProfit = result.getUnitWeight();
                double tempVl = balanceProfit *
                        result.getPackedWeight();
                double position = result.getWeightValue() *
                        result.getPackedWeight();
                // Both trigger amounts are point × packed weight × pending. For the take-profit
                // line, point is units sold times bundle count; for example, 10 units sold, 2
                // bundles, packed weight 1.5 and pending 3 give 20 × 1.5 × 3 = 90.0 before
                // formatting.
                int point = result.getUnitsSold() * result.getBundleCount();
                String stopWin = Decimals.formatTwoDecimals(point * result.getPackedWeight() * result.getPending());
                stopWinText.setText("触发止盈：" + stopWin + "元");

                // point is reused for the stop line, now taken from getPackCount(), the same value
                // shown in openPriceText above.
                point = result.getPackCount() * result.getBundleCount();
                String stop = Decimals.formatTwoDecimals(point * result.getPackedWeight() * result.getPending());
                stopText.setText("触发止损：" + stop + "元");

                // openFeeText takes position before the non-positive branch below may change it,
                // while unitScoreText at the end shows the value after that change.
                openFeeText.setText(HisDetailActivity.this.getString(
                        R.string.djpfj,
                        Decimals.formatTwoDecimals(Double.valueOf(position))
                ));

                // Strictly positive profit is shown in red with a leading "+". Zero or negative
                // profit is shown in green, with no sign added by this code. For example, 2.5 and
                // 10.0 appear with "+" in red.
                if (balanceProfit > 0) {
                    balanceProfitText.setTextColor(redColor);
                    settlementProfitText.setTextColor(redColor);

                    balanceProfitText.setText("+" + Decimals.formatTwoDecimals(Double.valueOf(balanceProfit)));
                    settlementProfitText.setText("+" + Decimals.formatTwoDecimals(Double.valueOf(tempVl)));
                } else {
                    balanceProfitText.setTextColor(greenColor);
                    settlementProfitText.setTextColor(greenColor);

                    balanceProfitText.setText(Decimals.formatTwoDecimals(Double.valueOf(balanceProfit)));
                    settlementProfitText.setText(Decimals.formatTwoDecimals(Double.valueOf(tempVl)));
                    // Only in this branch is tempVl folded into position through Decimals.add2,
                    // before position reaches unitScoreText.
                    position = Decimals.add2(position, tempVl);
                }

                // The names 小型恒指 and 恒指 select R.string.hk, and 欧元 selects R.string.euro. For any
                // other name, unitText keeps its layout text.
                if (productName.equals("小型恒指") || productName.equals("恒指")) {
                    unitText.setText(R.string.hk);
                } else if (productName.equals("小型恒指") || productName.equals("恒指")) {
                    unitText.setText(R.string.dollor);
                } else if (productName.equals("欧元")) {
                    unitText.setText(R.string.euro);
                }
                serviceText.setText(HisDetailActivity.this.getString(
                        R.string.service,
                        Decimals.formatTwoDecimals(Double.valueOf(result.getUnitPrice()))
                ));
                unitScoreText.setText(HisDetailActivity.this.getString(
                        R.string.jdpfj,
                        Decimals.formatTwoDecimals(Double.valueOf(position))
                ));

            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }
    }
}
