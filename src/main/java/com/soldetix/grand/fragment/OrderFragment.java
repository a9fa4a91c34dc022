/*
 * Shows a live price panel for one product chosen from a list passed in the arguments, with a
 * chart area below it that switches between a minute chart and a second chart fragment. onCreate
 * reads the list, and onViewCreated selects the product, places the minute chart and starts a
 * background looper. onResume loads the balance and starts polling: message 1 goes to the looper
 * every second, and each tick after the first successful load runs QuoteLoader. Its result flows
 * through updateChart into the open chart, the market dialog and the price labels. onPause and
 * hiding stop polling, and onDestroyView quits the looper thread.
 */
package com.soldetix.grand.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.w2088636909.era.R;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Profile;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.common.NetworkRequester;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CodeTables;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Decimals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderFragment extends Fragment {

    private static final String TAG = OrderFragment.class.getSimpleName();

    /**
     * Builds the fragment from a product list, a selected index and a type string. onCreate reads
     * them back, and onCreateView hides the asset label when type is "moni".
     */
    public static OrderFragment newInstance(int index, ArrayList<Product> list, String type) {
        OrderFragment f = new OrderFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putSerializable("commodity_list", list);
        args.putInt("position", index);
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    @BindView(R.id.tv_left) TextView tv_left;
    @BindView(R.id.tv_right) TextView tv_right;
    @BindView(R.id.tv_assert) TextView tv_assert;
    @BindView(R.id.tv_curr) TextView tv_curr;
    @BindView(R.id.tv_value1) TextView tv_value1;
    @BindView(R.id.tv_value2) TextView tv_value2;
    @BindView(R.id.tv_commodity) TextView tv_commodity;
    @BindView(R.id.iv_commodity) ImageView iv_commodity;
    @BindView(R.id.tv_commodity_) TextView tv_commodity_;
    @BindView(R.id.btn_login) Button btn_login;
    @BindView(R.id.btn_reg) Button btn_reg;

    @BindView(R.id.tv_buy_price) TextView tv_buy_price;
    @BindView(R.id.tv_sell_price) TextView tv_sell_price;

    @BindView(R.id.tv_buy_v) TextView tv_buy_v;
    @BindView(R.id.tv_sell_v) TextView tv_sell_v;
    private int screenWidth;
    @BindView(R.id.ll_bottom_time) LinearLayout ll_bottom_time;
    @BindView(R.id.iv_line) ImageView iv_underline;
    @BindView(R.id.ll_commodity) LinearLayout ll_commodity;
    @BindView(R.id.ll_hangqing) LinearLayout ll_hangqing;
    @BindView(R.id.ll_login_register) RelativeLayout ll_login_register;

    @BindView(R.id.tv_range_times) TextView tv_range_times;
    /**
     * Built anew each time the right tab is tapped; updateChart only pushes quotes into it while
     * it is resumed.
     */
    public LightChartFragment tradeFragment = null;
    /**
     * Minute chart for the left tab, replaced by showChartFragment whenever the product changes;
     * setRefreshing calls its onResume and onPause directly.
     */
    private MinViewFragment chartFragment = null;
    private MarketDataDialog marketDataFragment;
    private String[] commodityNames;
    private PopupWindow commodityPopup;
    private boolean loggedIn = false;
    /**
     * Holds the product's getQuantity value and selects the formatter in updateQuote for 0, 1, 2,
     * 3 or 5; any other value leaves the previous texts unchanged.
     */
    private int priceType = 0;
    private ApiService dataService = null;
    /**
     * Static, so the flag is shared by every instance. The looper reposts its tick only while this
     * is true.
     */
    private static boolean loopRunning;
    /**
     * Static and cleared only by the first quote with status 1. While it is true, looper ticks
     * skip loading and onViewCreated schedules a single delayed load instead, so later instances
     * see false and skip that delayed load.
     */
    private static boolean firstLoad = true;
    private HandlerThread loopThread;
    private Handler loopHandler;
    /**
     * Latest quote, null until the first success; showMarketData refuses to open while it is null.
     */
    private Route quote;
    private String type;
    private FragmentManager childFragmentManager;
    private HoldFragment holdFragment = null;

    /**
     * Handles the response text that requestCharge delivers as msg.obj. "1" ends handling;
     * otherwise the "list" array is scanned for channelName "ModificationH5" to read its
     * nativeflag. Null or "false" opens screen 12, any other value opens 31, both with charge 0,
     * and malformed JSON is only logged.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            responseText = (String) msg.obj;
            if (responseText.equals("1")) {
                return;
            }
            try {
                JSONObject json = new JSONObject(responseText);
                JSONArray jsonArray = json.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject idObj = jsonArray.getJSONObject(i);
                    String selectType = idObj.getString("channelName");
                    if (selectType.equals("ModificationH5")) {
                        nativeFlag = idObj.getString("nativeflag");
                        Log.i("啊实打实", selectType + nativeFlag);
                    }
                }
                // nativeFlag is a field that is never reset, so when a response lacks the channel,
                // the value from an earlier response decides the branch.
                if (nativeFlag == null || nativeFlag.equals("false")) {
                    Bundle bundleH5 = new Bundle();
                    bundleH5.putInt("charge", 0);
                    CommonHelper.INSTANCE.startActivityAt(12, bundleH5);
                } else {
                    Bundle bundleToken = new Bundle();
                    bundleToken.putInt("charge", 0);
                    CommonHelper.INSTANCE.startActivityAt(31, bundleToken);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private String nativeFlag;
    /**
     * These three query keys stay empty until loadSelectedCommodity fills them, and QuoteLoader
     * sends them as they are.
     */
    private String commodityCode = "";
    private String commodityMarket = "";
    private String commodityCategory = "";
    /**
     * Runs on the thread that created the fragment; message 1 starts one QuoteLoader and does not
     * repost, serving only as the first delayed load.
     */
    private Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new OrderFragment.QuoteLoader(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    break;
            }
        }
    };
    /**
     * Callback for the id-card tip dialog: onDismiss opens screen 9 before closing, and onShow
     * just closes the dialog.
     */
    com.soldetix.grand.ui.DialogListener dialogCallback = new com.soldetix.grand.ui.DialogListener() {

        @Override
        public void onShow(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDismiss(Dialog dialog) {
            CommonHelper.INSTANCE.startActivityAt(9, null);
            dialog.dismiss();
        }
    };

    /**
     * Copies the entry at commodityIndex into priceType, the title and the three query keys. It
     * must run before the next quote tick, or polling keeps fetching the old product; a null entry
     * leaves all previous values in place.
     */
    private void loadSelectedCommodity() {
        currentCommodity = commodities.get(commodityIndex);
        if (currentCommodity != null) {
            priceType = currentCommodity.getQuantity();
            tv_commodity.setText(currentCommodity.getSizeLabel());
            commodityCode = currentCommodity.getModel();
            commodityMarket = currentCommodity.getCategory();
            commodityCategory = currentCommodity.getSku();
        }
    }

    /**
     * Centres the underline bitmap within the left half of screenWidth; with screenWidth 600 and a
     * 100 px bitmap, offset = (300 - 100) / 2 = 100.
     */
    private void initUnderline() {
        setTabSelected(true, false);

        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x);
        int offset = (this.screenWidth / 2 - mBitmap.getWidth()) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0.0F);
        iv_underline.setImageMatrix(matrix);
    }

    /**
     * Polling is a self-rescheduling chain on this background looper: each message 1 may start a
     * load and then posts itself again after 1000 ms while loopRunning holds. setRefreshing starts
     * the chain and cuts it with removeMessages.
     */
    private void startLoopThread() {
        loopThread = new HandlerThread("loopering");
        loopThread.start();
        loopHandler = new Handler(loopThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (!OrderFragment.firstLoad)
                            new OrderFragment.QuoteLoader(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        if (OrderFragment.loopRunning)
                            loopHandler.sendEmptyMessageDelayed(1, 1000L);
                        break;
                }
            }
        };
    }

    /**
     * True only for the first quote handed to tradeFragment; it stays false for this fragment's
     * life even when the right tab recreates tradeFragment.
     */
    private boolean firstQuote = true;

    /**
     * doInBackground delegates to queryQuote with the string params, and onSuccess casts the
     * result to Route for handleQuote.
     */
    private class QuoteLoader extends BaseLoadTask {

        public QuoteLoader(Context context) {
            super(context, false, true);
        }

        public Route queryQuote(String... params) {
            Route quote = null;
            // Created lazily and shared with BalanceLoader, so the first loader to run creates the
            // instance.
            if (dataService == null)
                dataService = new ApiService2();
            try {
                // JSON or API errors are logged and leave quote null, which handleQuote reports as
                // a load failure.
                quote = dataService.loadQuote(commodityCode, commodityMarket, commodityCategory);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return quote;
        }

        public void handleQuote(Route quote) {
            // A null result or status -1 counts as a load failure. Any other status than 1
            // shows the server's message.
            if ((quote != null) && (quote.status != -1)) {

                if (quote.getStatus() == 1) {
                    updateChart(quote);
                    // Clearing the flag here is what lets the looper ticks start issuing loads.
                    if ((OrderFragment.firstLoad)) {
                        OrderFragment.firstLoad = false;
                    }
                } else {
                    CommonHelper.INSTANCE.showToast(quote.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            }
        }

        @Override
        public void onSuccess(Object result) {
            handleQuote((Route) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return queryQuote((String[]) params);
        }
    }

    /**
     * Loads the profile and stores its asset figure in userSession; the asset string must parse as
     * a float.
     */
    private class BalanceLoader extends BaseLoadTask {
        public BalanceLoader(Context context) {
            super(context, false, true);
        }

        public Profile queryBalance(Void... params) {
            if (dataService == null) {
                dataService = new ApiService2();
            }
            try {
                return dataService.loadProfile();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void handleBalance(Profile profile) {
            if ((profile != null) && (profile.status != -1)) {

                if (profile.getStatus() == 1) {
                    // Only the stored value changes here; the balance label is written in
                    // onResume, so it shows this figure on the next resume.
                    userSession.setAllAsset(Float.parseFloat(profile.getSettings().getAsset()));
                } else {
                    CommonHelper.INSTANCE.showToast(profile.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            }
        }

        @Override
        public void onSuccess(Object result) {
            handleBalance((Profile) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return queryBalance((Void[]) params);
        }
    }

    /**
     * Slides the underline between halves of screenWidth; with screenWidth 600, moving from tab 0
     * to 1 animates x from 0 to 300, and setFillAfter keeps it there.
     */
    private void switchTab(int position) {
        TranslateAnimation a = new TranslateAnimation(this.currentTab * this.screenWidth / 2, position * this.screenWidth / 2, 0.0F, 0.0F);
        a.setDuration(300L);
        a.setFillAfter(true);
        iv_underline.startAnimation(a);
        // currentTab is updated only after the animation is built, because its start position
        // comes from the old tab.
        this.currentTab = position;
        Log.e("TAG", "position:" + position);
        if (position == 0)
            setTabSelected(true, false);
        else
            setTabSelected(false, true);
    }

    private void setTabSelected(boolean left, boolean right) {
        tv_left.setSelected(left);
        tv_right.setSelected(right);
    }

    private int currentTab;
    private Product currentCommodity;
    private ArrayList<Product> commodities;
    private int commodityIndex;
    private AppPrefs userSession;

    @OnClick({2131493161, 2131493077, 2131493168, 2131493249, 2131493163, 2131493169, 2131493155, 2131493156, 2131493154, 2131493165})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_hangqing: {
                if (checkLogin() || checkRealName())
                    return;
                showMarketData();
            }
            break;
            case R.id.btn_charger:
                if (checkLogin() || checkRealName())
                    return;
                requestCharge();
                break;
            case R.id.btn_up:
                if (checkLogin() || checkRealName())
                    return;
                Bundle bundle = new Bundle();
                // setBrand changes the product object held in commodities itself, so "1" or "2"
                // stays on that entry after the screen opens.
                currentCommodity.setBrand("1");
                bundle.putSerializable("commodity", currentCommodity);
                CommonHelper.INSTANCE.startActivityAt(29, bundle);
                break;
            case R.id.btn_down:
                if (checkLogin() || checkRealName())
                    return;

                Bundle b = new Bundle();
                currentCommodity.setBrand("2");
                b.putSerializable("commodity", currentCommodity);
                CommonHelper.INSTANCE.startActivityAt(29, b);
                break;
            case R.id.ll_commodity:
                showCommodityPopup();
                break;
            case R.id.tv_left:
                // position 0
                switchTab(0);
                // The left tab reuses the existing chartFragment, while the right tab below builds
                // a fresh LightChartFragment on every tap.
                fragmentManager.beginTransaction().replace(R.id.content_view1, chartFragment).commit();
                break;
            case R.id.tv_right:
                switchTab(1);

                tradeFragment = LightChartFragment.newInstance(currentCommodity);
                fragmentManager.beginTransaction().replace(R.id.content_view1, tradeFragment).commit();
                break;
            case R.id.btn_reg:
                CommonHelper.INSTANCE.startActivityAt(3, null);
                getActivity().overridePendingTransition(R.anim.slide_in_down, 0);
                break;
            case R.id.btn_login:
                CommonHelper.INSTANCE.startActivityAt(2, null);
                getActivity().overridePendingTransition(R.anim.slide_in_down, 0);
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "refresh_assert")
    public void refreshAsset(String a) {
    }

    /**
     * Returns true, meaning blocked, when the stored id card is empty, after showing a tip dialog
     * wired to dialogCallback.
     */
    private boolean checkRealName() {
        if (TextUtils.isEmpty(userSession.getIdCard())) {
            CommonHelper.INSTANCE.showTipDialog(getActivity(), "", "您还没有进行实名认证", R.string.wait_die, R.string.go_die, dialogCallback);
            return true;
        }
        return false;
    }

    /**
     * Returns true, meaning blocked, while loggedIn is false; onResume is the only place that sets
     * it to true.
     */
    private boolean checkLogin() {
        if (!loggedIn) {
            CommonHelper.INSTANCE.showToast("请先登录");
            return true;
        }
        return false;
    }

    /**
     * The dialog gets the latest quote and priceType, and updateChart keeps sending it new quotes
     * while it is resumed.
     */
    private void showMarketData() {
        if (quote != null) {
            marketDataFragment = MarketDataDialog.newInstance(quote, priceType);
            marketDataFragment.show(getActivity().getFragmentManager(), "market data");
        } else {
            CommonHelper.INSTANCE.showToast("正在初始化数据...");
        }
    }

    private String currentPriceText = "";
    private String changeText = "";
    private String costText = "";

    /**
     * The quote's sellPrice1 goes into costText and its buyPrice1 into sellPriceText. Because the
     * labels are crossed below, tv_buy_price ends up showing buyPrice1 and tv_sell_price shows
     * sellPrice1.
     */
    private void updateQuote(Route quote) {
        double last = quote.getCurrent();
        double preClose = quote.getPreClose();
        double buyValue = quote.getSellPrice1();
        double sellValue = quote.getBuyPrice1();
        // For example, priceType 2 sends all four values through formatTwoDecimals; each branch
        // formats last, the change, and both order-book prices the same way.
        if (priceType == 0) {
            currentPriceText = Decimals.toIntString(last);
            changeText = Decimals.toIntString(last - preClose);
            costText = Decimals.toIntString(buyValue);
            sellPriceText = Decimals.toIntString(sellValue);
        } else if (2 == priceType) {
            currentPriceText = Decimals.formatTwoDecimals(last);
            changeText = Decimals.formatTwoDecimals(last - preClose);
            costText = Decimals.formatTwoDecimals(buyValue);
            sellPriceText = Decimals.formatTwoDecimals(sellValue);
        } else if (3 == priceType) {
            currentPriceText = Decimals.formatThreeDecimals(last);
            changeText = Decimals.formatThreeDecimals(last - preClose);
            costText = Decimals.formatThreeDecimals(buyValue);
            sellPriceText = Decimals.formatThreeDecimals(sellValue);
        } else if (5 == priceType) {
            currentPriceText = Decimals.formatFiveDecimals(last);
            changeText = Decimals.formatFiveDecimals(last - preClose);
            costText = Decimals.formatFiveDecimals(buyValue);
            sellPriceText = Decimals.formatFiveDecimals(sellValue);
        } else if (1 == priceType) {
            currentPriceText = Decimals.formatOneDecimal(last);
            changeText = Decimals.formatOneDecimal(last - preClose);
            costText = Decimals.formatOneDecimal(buyValue);
            sellPriceText = Decimals.formatOneDecimal(sellValue);
        }

        // The change counts as rising only when last is above preClose. It then gets a "+" and red;
        // equal or falling prices are shown in green.
        if (quote.getPreClose() - quote.getCurrent() < 0) {
            changeText = "+" + changeText;
            setPriceColor(Color.rgb(221, 38, 55));
        } else {
            setPriceColor(Color.rgb(65, 179, 86));
        }
        tv_curr.setText(currentPriceText);
        tv_buy_price.setText(sellPriceText);
        tv_buy_v.setText(quote.getBuyVolume1()+"");
        tv_sell_price.setText(costText);
        tv_sell_v.setText(quote.getSellVolume1());
        tv_value1.setText(changeText);
        // Percent change is (last - preClose) / preClose * 100; last 105 and preClose 100 give 5.0 before
        // formatting. An preClose of 0 gives Infinity or NaN from the double division.
        if (last - preClose >0){
            tv_value2.setText("+"+Decimals.formatTwoDecimals((quote.getCurrent() - quote.getPreClose()) / quote.getPreClose() * 100)+"%");
        }else{
            tv_value2.setText(Decimals.formatTwoDecimals((quote.getCurrent() - quote.getPreClose()) / quote.getPreClose() * 100)+"%");
        }
    }

    /**
     * Colours the price and change labels; the two volume labels keep their own colour.
     */
    private void setPriceColor(int color) {
        tv_curr.setTextColor(color);
        tv_value1.setTextColor(color);
        tv_value2.setTextColor(color);
        tv_buy_price.setTextColor(color);
        tv_sell_price.setTextColor(color);
    }

    /**
     * Single entry point for each new quote. It stores the quote for showMarketData, forwards it
     * to whichever chart and dialog are resumed, then rewrites the labels.
     */
    public void updateChart(Route quote) {
        this.quote = quote;
        if (tradeFragment != null && tradeFragment.isResumed()) {
            tradeFragment.updateChart(quote, firstQuote);
            this.firstQuote = false;
        }
        if (marketDataFragment != null && marketDataFragment.isResumed()) {
            marketDataFragment.showData(quote);
        }
        updateQuote(quote);
    }

    /**
     * Passing true sets the flag and posts an immediate tick; passing false clears the flag and
     * drops pending ticks. loopHandler must already exist, which holds once onViewCreated has run
     * startLoopThread.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            loopRunning = true;
            loopHandler.sendEmptyMessage(1);
            if (chartFragment != null)
                chartFragment.onResume();
        } else {
            loopRunning = false;
            loopHandler.removeMessages(1);
            if (chartFragment != null)
                chartFragment.onPause();
        }
    }

    /**
     * Builds list rows for the product popup; the row position equals the index into commodities
     * because commodityNames was built in the same order.
     */
    private class CommodityAdapter extends ArrayAdapter<String> {

        public CommodityAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            this.context = context;
            this.resourceId = resource;
        }

        private Context context;
        private int resourceId;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = View.inflate(context, resourceId, null);
            ((TextView) convertView.findViewById(R.id.tv)).setText(getItem(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a row reloads the product, returns to the left tab with a fresh
                    // minute chart, and refreshes the bottom time panel.
                    commodityIndex = position;
                    commodityPopup.dismiss();
                    loadSelectedCommodity();
                    switchTab(0);
                    showChartFragment();
                    updateTimeRange();
                }
            });
            return convertView;
        }
    }

    /**
     * Replaces content_view1 through the activity's support manager from onAttach, using the chart
     * built from currentCommodity.
     */
    private void showChartFragment() {
        chartFragment = MinViewFragment.newInstance(currentCommodity);
        fragmentManager.beginTransaction().replace(R.id.content_view1, chartFragment).commit();
    }

    /**
     * When the product is not available, shows the bottom panel with the product's icon and name
     * plus one "key - value" line per tag. Tags (A,1),(B,2) give "A - 1\nB - 2", with the trailing
     * newline removed; no tags give empty text.
     */
    private void updateTimeRange() {
        if (!(currentCommodity.isAvailable())) {
            ll_bottom_time.setVisibility(View.VISIBLE);
            // Registering a listener makes the panel clickable, so touches on it are consumed
            // rather than reaching views beneath.
            ll_bottom_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            String commodityName = currentCommodity.getSizeLabel();
            iv_commodity.setImageResource(CodeTables.getCommodityIcon(commodityName));
            tv_commodity_.setText(commodityName);

            List<Product.Tag> tags = currentCommodity.getTags();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                Product.Tag tag = tags.get(i);
                sb.append(tag.getKey() + " - " + tag.getValue()).append("\n");
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            tv_range_times.setText(sb.toString());
        } else {
            ll_bottom_time.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new popup on each call listing commodityNames under ll_commodity. It dims the
     * window to alpha 0.85 while open and restores alpha 1.0 in the dismiss listener.
     */
    public void showCommodityPopup() {
        final View view = View.inflate(getActivity(), R.layout.dialog_commodity_list, null);
        commodityPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        commodityPopup.setFocusable(true);
        commodityPopup.setOutsideTouchable(true);
        // 设置弹窗的背景
        commodityPopup.setBackgroundDrawable(new ColorDrawable());
        // 设置显示、隐藏动画
        commodityPopup.setAnimationStyle(R.style.popwindowanimstyle);
        ListView lv = (ListView) view.findViewById(R.id.listview);
        lv.setAdapter(new OrderFragment.CommodityAdapter(getActivity(), R.layout.item_commodity, commodityNames));
        commodityPopup.update();
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.85f;
        getActivity().getWindow().setAttributes(params);
        commodityPopup.showAsDropDown(ll_commodity);
        // 弹窗消失事件
        commodityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    private String responseText;

    /**
     * The response arrives in messageHandler, which decides which recharge screen to open.
     */
    public void requestCharge() {
        ensureHttpRequester();
        requester.request("http://203.0.113.1:8065/qihuo/qihuoList.htm", null, messageHandler, getActivity());
    }

    NetworkRequester requester;

    /**
     * Creates the requester once and reuses it for later recharge requests.
     */
    public void ensureHttpRequester() {
        if (requester == null) {
            requester = new NetworkRequester();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actual_order, container, false);
        ButterKnife.bind(this, view);
        // type comes from the arguments read in onCreate; without arguments it is null.
        if (type.equals("moni")) {
            tv_assert.setVisibility(View.GONE);
        } else {
            tv_assert.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private FragmentManager fragmentManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Chart fragments are placed through this activity-level manager, not the fragment's child
        // manager.
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // screenWidth is the display width minus 120 dp, and all tab and underline offsets use
        // half of it; a 1080 px display at 3x density gives 1080 - 360 = 720, so each tab spans
        // 360.
        screenWidth = dm.widthPixels - CommonHelper.dpToPx(120.0F);

        btn_reg.setSelected(true);
        // Order matters: the product must be loaded before the underline and chart are built from
        // it, and the looper must exist before onResume calls setRefreshing.
        loadSelectedCommodity();
        initUnderline();
        showChartFragment();
        startLoopThread();

        // 首次进入时延迟一秒加载行情
        if (firstLoad)
            tabHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Polling starts when hidden is false and stops when it is true.
        setRefreshing(!hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commodities = (ArrayList<Product>) getArguments().getSerializable("commodity_list");
            commodityIndex = getArguments().getInt("position");
            type = getArguments().getString("type");
            commodityNames = new String[commodities.size()];
            for (int i = 0; i < commodityNames.length; i++) {
                commodityNames[i] = commodities.get(i).getSizeLabel();
            }
        }
        childFragmentManager = getChildFragmentManager();
        userSession = new AppPrefs(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        updateTimeRange();
        // This runs after updateTimeRange, so for a user without a stored account the login area
        // wins and the time panel is hidden.
        if (TextUtils.isEmpty(userSession.getCurrentAccount())) {
            ll_login_register.setVisibility(View.VISIBLE);
            ll_bottom_time.setVisibility(View.GONE);
        } else {
            loggedIn = true;
            ll_login_register.setVisibility(View.GONE);
            String str = "账户余额：" + userSession.getAllAsset();
            SpannableString ss = SpannableString.valueOf(str);
            // The span starts at index 5, right after the five-character label, so only the amount
            // is coloured.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#23D0E8")), 5, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_assert.setText(ss);
        }
        // The balance is reloaded on every resume, but it is only stored for later display and
        // does not rewrite the label shown above.
        new OrderFragment.BalanceLoader(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        setRefreshing(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loopThread.quit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filled by updateQuote from buyPrice1 and shown in tv_buy_price; it stays null until the
     * first quote.
     */
    private String sellPriceText;
}
