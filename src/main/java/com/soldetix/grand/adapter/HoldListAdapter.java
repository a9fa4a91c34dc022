/*
 * Binds a list of orders to a load-more RecyclerView in one of two modes. Mode 1 shows current and
 * opening prices, a floating profit and a close button. Any other mode shows sell and buy prices,
 * a realized result and a details button. Prices are formatted to the number of decimals given by
 * getLineCount. Closing goes through a ConfirmSellDialog and then a SellTask on the thread pool;
 * that task calls the trade service and, on status 1, posts the "refresh_hold_list" event. The
 * trade service is created on the first sell and then reused by later sells from the same adapter.
 */
package com.soldetix.grand.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.w2088636909.era.R;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.fragment.ConfirmSellDialog;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.Order;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CodeTables;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Decimals;
import com.soldetix.grand.parse.ViewBinder;

import java.util.List;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

public class HoldListAdapter extends LoadMoreAdapter {
    private static final String tag = HoldListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The caller's list is held by reference, and getDataCount reads its current size.
     */
    private List<Order> orders;
    /**
     * Called without a null check from the details button outside mode 1, so it must be set before
     * such rows are tapped.
     */
    private OnHoldItemClickListener listener;
    /**
     * 1 selects the position layout in bindItemViewHolder; every other value selects the record
     * layout.
     */
    private int mode;
    /**
     * Left null until the first SellTask runs, which creates an ApiService2 on its background
     * thread.
     */
    private ApiService tradeService = null;

    public HoldListAdapter(Activity activity, List<Order> orders, int mode) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.orders = orders;
        this.mode = mode;

    }

    public void setOnHoldItemClickListener(OnHoldItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_hold, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder h = (MyViewHolder) holder;
            final Order order = orders.get(position);
            // getStatus2 supplies the commodity code and getNote the currency code; CodeTables
            // turns each into display text.
            h.tv_commodity.setText(CodeTables.getCommodityName(order.getStatus2()));
            final String symbol = CodeTables.getCurrencySymbol(order.getNote());
            double pack = order.getPackedWeight();
            final double currentPrice = order.getMaxPrice();
            double openPrice = order.getTaxRate();
            double buyPrice = order.getTaxAmount();
            double sellPrice = order.getShippingFee();
            // nc is used twice: as the count in the direction label, and as a multiplier in the
            // profit and stop amounts.
            final int nc = order.getPending();

            // A getShipped value of 1 gives a red label from R.string.mores. Any other value gives
            // a green label from R.string.lesss, and both are filled with nc.
            if (1 == order.getShipped()) {
                h.tv_direct.setTextColor(ContextCompat.getColor(activity, R.color.red));
                h.tv_direct.setText(activity.getString(R.string.mores, nc + ""));
            } else {
                h.tv_direct.setTextColor(ContextCompat.getColor(activity, R.color.green));
                h.tv_direct.setText(activity.getString(R.string.lesss, nc + ""));
            }

            // getLineCount picks the number of decimals: 0, 1, 2, 3 or 5. For any other count,
            // currentText stays "0" and the other three texts stay empty.
            String currentText = "0", openText = "", sellText = "", buyText = "";
            int vol = order.getLineCount();
            if (vol == 0) {
                currentText = Decimals.toIntString(currentPrice);
                openText = Decimals.toIntString(openPrice);
                sellText = Decimals.toIntString(sellPrice);
                buyText = Decimals.toIntString(buyPrice);

            } else if (2 == vol) {
                currentText = Decimals.formatTwoDecimals(currentPrice);
                openText = Decimals.formatTwoDecimals(openPrice);
                sellText = Decimals.formatTwoDecimals(sellPrice);
                buyText = Decimals.formatTwoDecimals(buyPrice);
            } else if (3 == vol) {
                currentText = Decimals.formatThreeDecimals(currentPrice);
                openText = Decimals.formatThreeDecimals(openPrice);
                sellText = Decimals.formatThreeDecimals(sellPrice);
                buyText = Decimals.formatThreeDecimals(buyPrice);
            } else if (5 == vol) {
                currentText = Decimals.formatFiveDecimals(currentPrice);
                openText = Decimals.formatFiveDecimals(openPrice);
                sellText = Decimals.formatFiveDecimals(sellPrice);
                buyText = Decimals.formatFiveDecimals(buyPrice);
            } else if (1 == vol) {
                currentText = Decimals.formatOneDecimal(Double.valueOf(currentPrice));
                openText = Decimals.formatOneDecimal(Double.valueOf(openPrice));
                sellText = Decimals.formatOneDecimal(Double.valueOf(sellPrice));
                buyText = Decimals.formatOneDecimal(Double.valueOf(buyPrice));
            }

            // In this branch each text, colour and click handler is set again on every bind, so a
            // recycled holder keeps nothing from its previous row.
            if (mode == 1) {

                // The sign flips with direction, so a positive diff means the same colour either
                // way. For example, currentPrice 105 and openPrice 100 give +5 when getShipped() is
                // 1 and -5 otherwise.
                double diff = 0.0;
                if (1 == order.getShipped()) {
                    diff = currentPrice - openPrice;
                } else {
                    diff = openPrice - currentPrice;
                }

                h.tv_current.setText("当前 " + currentText);
                h.tv_opening.setText("开仓 " + openText);
                h.tv_time_.setText("最晚持仓至 ");
                // Shows the five characters at indexes 11 to 15 of the tracking number; a value
                // shorter than 16 characters throws StringIndexOutOfBoundsException.
                h.tv_time.setText(order.getTrackingNumber().substring(11, 16));
                // Only priority 3 gets an enabled close button and a computed profit. Any other
                // priority shows the waiting state with a profit of "0".
                if (order.getPriority() == 3) {
                    h.btn_offset.setText("平仓");
                    h.btn_offset.setEnabled(true);
                    // A diff of zero counts as a gain and is coloured red; only a negative diff is
                    // green.
                    if (diff < 0) {
                        h.tv_profit.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    } else {
                        h.tv_profit.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    }
                    double profit = diff;
                    // For example, diff 5, volume 1, units sold 10 and nc 2 give 100. The main
                    // figure is then profit * pack, and the bracketed figure is profit itself with
                    // the currency symbol.
                    profit = profit / order.getVolume() * order.getUnitsSold() * nc;
                    h.tv_profit.setText(Decimals.formatTwoDecimals(Double.valueOf(profit * pack)));
                    h.tv_profit_rate.setText("(" + symbol + Decimals.formatTwoDecimals(Double.valueOf(profit)) + ")");
                    h.btn_offset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final ConfirmSellDialog dialog = ConfirmSellDialog.newInstance(order);
                            dialog.setOnConfirmListener(new ConfirmSellDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // THREAD_POOL_EXECUTOR lets the sell run alongside other
                                    // AsyncTasks instead of queueing on the serial default. The
                                    // order label is the single parameter, and it reaches the
                                    // service as params[0].
                                    new SellTask(activity, R.string.selling, R.string.load_fail, true)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{order.getLabel()});
                                    // The dialog is dismissed right after the task starts, so the
                                    // sell carries on even when the dialog has closed.
                                    dialog.dismiss();
                                }
                            });
                            dialog.show(activity.getFragmentManager(), "promotdialog");
                        }
                    });
                } else {
                    h.tv_profit.setText("0");
                    h.tv_profit_rate.setText("");
                    h.btn_offset.setText("等待成交");
                    h.btn_offset.setEnabled(false);
                    // The listener is cleared because a recycled holder could otherwise keep a
                    // close handler that sells another row's order.
                    h.btn_offset.setOnClickListener(null);
                }


            } else {
                // dd is the per-unit result and ss is that value scaled by pack. For example, dd
                // 2.5 with pack 10 gives ss 25.0, which is shown red as "+25.00", while dd is
                // shown in brackets after the currency symbol.
                double dd = order.getUnitWeight();
                double ss = dd * pack;
                // A result of exactly zero goes to the green branch, with no plus sign.
                if (dd > 0) {
                    h.tv_profit.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    h.tv_profit.setText("+" + Decimals.formatTwoDecimals(Double.valueOf(ss)));
                } else {
                    h.tv_profit.setTextColor(ContextCompat.getColor(activity, R.color.green));
                    h.tv_profit.setText(Decimals.formatTwoDecimals(Double.valueOf(ss)));
                }

                h.tv_profit_rate.setText("(" + symbol + Decimals.formatTwoDecimals(Double.valueOf(dd)) + ")");
                h.tv_current.setText("卖出 " + sellText);
                h.tv_opening.setText("买入 " + buyText);
                h.btn_offset.setText("详情");
                h.btn_offset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHoldItemClick(order);
                    }
                });
                h.tv_time_.setText(order.getShippingAddress());
                // Cleared explicitly, because a holder reused from a mode 1 row would still show
                // that row's time.
                h.tv_time.setText("");
            }

            // Both the stop-win and stop-loss amounts are count * units sold * pack * nc. For
            // example, 3 * 10 * 1 * 2 gives "60.00". winCount * us and lossCount * us multiply as
            // int before widening to double.
            int winCount = order.getBundleCount();
            int us = order.getUnitsSold();
            int lossCount = order.getPackCount();
            String stopWinPrice = Decimals.formatTwoDecimals(winCount * us * pack * nc);
            h.tv_stop.setText("止盈 " + stopWinPrice);
            // Both stop texts are written in either mode, so they are always refreshed when a
            // holder is reused.
            String stopLossPrice = Decimals.formatTwoDecimals(lossCount * us * pack * nc);
            h.tv_stop1.setText("止损 " + stopLossPrice);
        }
    }

    @Override
    public int getDataCount() {
        // Counts only the orders; any extra row the load-more base class may add is not included
        // here.
        return orders.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_commodity)
        TextView tv_commodity;
        @BindView(R.id.tv_operate)
        TextView tv_direct;
        @BindView(R.id.tv_time_)
        TextView tv_time_;
        @BindView(R.id.tv_profit)
        TextView tv_profit;
        @BindView(R.id.tv_profit_rate)
        TextView tv_profit_rate;
        @BindView(R.id.tv_stop)
        TextView tv_stop;
        @BindView(R.id.tv_opening)
        TextView tv_opening;
        @BindView(R.id.tv_current)
        TextView tv_current;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_stop1)
        TextView tv_stop1;
        @BindView(R.id.btn_offset)
        Button btn_offset;

        public MyViewHolder(View view) {
            super(view);
            ViewBinder.bind(this, view);
        }
    }

    public interface OnHoldItemClickListener {
        void onHoldItemClick(Order order);
    }

    /**
     * Sends one sell request in the background and reports the outcome with a toast. The
     * constructor's title and message resource ids and its indeterminate flag are passed unchanged
     * to BaseLoadTask.
     */
    private class SellTask extends BaseLoadTask {

        //构造函数
        public SellTask(Context context, int titleResId, int messageResId, boolean indeterminate) {
            super(context, titleResId, messageResId, indeterminate);
        }

        //异步任务
        @Override
        public Object doInBackground(Object[] params) {
            // The cast holds because the task is started with a String[], which the varargs call
            // passes through as the array itself.
            return requestSell((String[]) params);
        }

        public Base requestSell(String... params) {

            Base result = null;
            // The check and the creation both happen on a background thread, and the service they
            // create is then shared by every later SellTask of this adapter.
            if (tradeService == null) {
                tradeService = new ApiService2();
            }
            try {
                // A JSON or API failure is only printed, and result stays null, so onSellResult
                // reports it as a load failure.
                result = tradeService.sell(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException apiEx) {
                apiEx.printStackTrace();
            }
            return result;
        }

        public void onSellResult(Base result) {
            // A missing result and a status of -1 both show the generic R.string.load_fail text.
            if (result == null || result.status==-1) {
                CommonHelper.INSTANCE.showToast(activity.getString(R.string.load_fail));
                return;
            }
            if (result.status == 1) {
                CommonHelper.INSTANCE.showToast("已卖出");
                // Posts true under the tag "refresh_hold_list", so subscribers on that tag can
                // reload the list; no event is sent on failure.
                EventBus.getDefault().post(true, "refresh_hold_list");
            } else {
                // Any status other than 1 or -1 shows the server's message text as it is.
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

        @Override
        public void onSuccess(Object result) {
            // The cast also passes a null result through, and onSellResult handles that case.
            onSellResult((Base) result);
        }

    }

}
