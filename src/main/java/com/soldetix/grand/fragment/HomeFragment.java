/*
 * Runs a home screen that shows an advert banner and a list of products whose prices refresh live.
 * When the view is created it starts two background loads: one for version and account settings,
 * which can open an update dialog, and one for the product list, which is sorted so that products
 * open for trading come first. On resume with a network it loads the banner once and starts a
 * one-second timer that fetches quotes. Offline, it shows the last cached banner and products and
 * registers a connectivity receiver that starts or stops that timer. The adapter, the quote tasks
 * and the bound quote service all share the same commodities list, and the tasks also share one
 * lazily created ApiService.
 */
package com.soldetix.grand.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.w2088636909.era.R;
import com.soldetix.grand.adapter.BannerPagerAdapter;
import com.soldetix.grand.adapter.HomeAdapter;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.http.HttpHelper;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Product.Attachment;
import com.soldetix.grand.model.Stats;
import com.soldetix.grand.model.TreeNode;
import com.soldetix.grand.model.Version;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.ObjectCache;
import com.soldetix.grand.parse.ReceiverHelper;
import com.soldetix.grand.parse.TimeFormat;
import com.soldetix.grand.parse.UpdateDialog;
import com.soldetix.grand.service.QuoteService;
import com.soldetix.grand.widget.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Besides being a fragment, it listens for banner page changes, for clicks on the title's right
 * text and the sim row, and for price pushes from QuoteService.
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, QuoteService.QuoteListener {

    /**
     * The adapter is built on this exact list object, so it is always cleared and refilled in
     * place and never reassigned. The price tasks edit its elements directly.
     */
    private ArrayList<Product> commodities = new ArrayList<>();
    public RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Created in onCreate and written by UserInfoTask once the version response has status 1.
     */
    private AppPrefs userInfoStore;
    private BannerPagerAdapter advertAdapter;
    private BroadcastReceiver networkReceiver;
    private QuoteService quoteService;
    /**
     * Null until the first background task runs. Each task creates it on demand and then reuses
     * it.
     */
    private ApiService apiService;
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once a bind through this connection succeeds, the fragment registers as the
            // service's listener, so pushed prices reach updatePrices.
            quoteService = ((QuoteService.LocalBinder) service).getService();
            quoteService.registerListener(HomeFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    };

    /**
     * onPause clears every callback and message queued on this handler.
     */
    private Handler handler = new Handler();
    /**
     * Null whenever polling is stopped. stopPolling resets it so that the next start builds a
     * fresh Timer.
     */
    private Timer refreshTimer = null;

    /**
     * The arguments bundle is empty. It exists so that later calls to getArguments() return a
     * bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Defaults to true. When set to false, onResume does nothing, including when onHiddenChanged
     * calls it.
     */
    private boolean loadOnResume = true;

    public void setAutoLoad(boolean isAutoLoad) {
        this.loadOnResume = isAutoLoad;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadOnResume) {
            Log.e("TAG", "HomeFragment onResume...");
            // With a network, polling starts. Without one, the cached data is shown and the
            // fragment waits for a connectivity broadcast.
            if (CommonHelper.isNetworkConnected(getActivity())) {
                startPolling();
            } else {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail1));
                loadCachedData();
                // 注册网络变化广播监听器
                if (networkReceiver == null) {
                    // Built only while the field is null, so repeated offline resumes never
                    // register a second receiver.
                    networkReceiver = new IntenterBoradCastReceiver();
                    ReceiverHelper.registerReceiver(getActivity(), networkReceiver,
                            ConnectivityManager.CONNECTIVITY_ACTION);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // 移除全部消息回调
        handler.removeCallbacksAndMessages(null);
        super.onPause();
        Log.e("TAG", "HomeFragment onPause...");
        // Stops the quote timer so that no price requests run while the fragment is paused or
        // hidden.
        stopPolling();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing reuse the pause and resume paths, so polling follows the fragment's
        // visibility as well as the lifecycle.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
        Log.e("TAG", "HomeFragment hidden:" + hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This binds views against the host activity, not against this fragment's view.
        ButterKnife.bind(getActivity());
        userInfoStore = new AppPrefs(getActivity());
    }

    /**
     * Reads as "offline": when there is no connection it shows the load_fail1 toast and returns
     * true, so callers go ahead only on false.
     */
    private boolean hasNoNetwork() {
        if (!CommonHelper.isNetworkConnected(getActivity())) {
            CommonHelper.INSTANCE.showToast(getString(R.string.load_fail1));
            return true;
        } else {
            return false;
        }
    }

    private void loadCachedData() {
        // 读取本地缓存
        TreeNode treeNode = (TreeNode) ObjectCache
                .readFile("zhuan_advert_getadverts");
        // Cached trees are used only when the read returns an object with at least one child.
        // These keys match the ones applyAdverts and applyCommodity write under.
        if (null != treeNode && treeNode.getChildren().size() > 0) {
            bindAdverts(treeNode.getChildren());
        }

        Product product = (Product) ObjectCache
                .readFile("zhuan_commodity_getcommoditys");

        if (null != product && product.getSubItems().size() > 0) {
            processCommodities(product);
        }
    }

    private void processCommodities(Product newsEntry) {
        List<Product> products = newsEntry.getSubItems();

        // 设置交易开放状态
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            // Stores the open-now result, since isCommodityClosed returns true while trading is
            // open.
            product.setAvailable(isCommodityClosed(product));
        }

        commodities.clear();
        // Walking backwards puts open items at the front and closed items at the back. For
        // example, [A open, B closed, C open, D closed] gives [D], then [C, D], then [C, D, B],
        // then [A, C, D, B]. Open items keep their order, and closed items end up reversed.
        for (int i = products.size() - 1; i >= 0; i--) {
            Product product = products.get(i);
            if (product.isAvailable()) {
                commodities.add(0, product);
            } else {
                commodities.add(product);
            }
        }

        // A full refresh is needed because the list may have been reordered completely.
        homeAdapter.notifyDataSetChanged();
    }

    private void startPolling() {
        // The banner is fetched once for each start, not on every timer tick.
        new AdvertTask(getActivity()).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        // 使用Timer负责定时任务，而不是放到Handler中
        stopPolling();
        // The previous timer was cancelled just above, so repeated resumes or connectivity
        // broadcasts never leave two timers running.
        refreshTimer = new Timer();
        // The first run is immediate (delay 0) and then repeats every 1000 ms. Each tick builds a
        // new PriceUpdateTask because an AsyncTask instance can run only once.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 执行网络请求并更新UI
                new PriceUpdateTask(getActivity())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }, 0, 1000);
    }

    private void stopPolling() {
        if (null != refreshTimer) {
            refreshTimer.cancel();
            // After cancel(), purge drops the cancelled tasks from the queue. Clearing the field
            // then lets startPolling test for a running timer.
            refreshTimer.purge();// 从此计时器的任务队列中移除所有取消的任务。返回移除的任务数。
            refreshTimer = null;
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.iv_back))
                .setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.home);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("客服");
        tv_right.setOnClickListener(this);
        view.findViewById(R.id.rl_sim).setOnClickListener(this);

        // The list is looked up through the activity, not through the fragment's own view.
        recyclerView = (RecyclerView) getActivity().findViewById(
                R.id.recyclerview);

        WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(
                getActivity());
        // 垂直方向
        linearLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Adapter changes are not expected to change the RecyclerView's size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to commodities, so later in-place edits show up after
        // notifyDataSetChanged.
        homeAdapter = new HomeAdapter(getActivity(), commodities);
        recyclerView.setAdapter(homeAdapter);
        homeAdapter.setOnHomeItemClickListener(new HomeAdapter.OnHomeItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                // Opens the screen at index 4 only when online, passing the tapped position, the
                // whole list and the type "shipan".
                if (!hasNoNetwork()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("commodity_list", commodities);
                    bundle.putString("type", "shipan");
                    CommonHelper.INSTANCE.startActivityAt(
                            4, bundle);
                }
            }
        });

        // The list does not take focus. The two loads after this run on every view creation, in
        // parallel on the thread pool, so their results can arrive in either order.
        recyclerView.setFocusable(false);

        (new UserInfoTask(getActivity()))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        (new CommodityTask(getActivity())).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void bindAdverts(List<TreeNode> adverts) {
        // 无广告时使用默认图片
        if (adverts != null && adverts.size() == 0) {
            // A non-null but empty list gets one placeholder entry with a default image, so the
            // banner never has zero pages. This changes the caller's list.
            TreeNode newsEntry = new TreeNode();
            newsEntry
                    .setImgUrl("http://static.example/adplayer/1751661-2994daa1e4db6.jpg");
            adverts.add(newsEntry);
        }
        for (int i = 0; i < adverts.size(); i++) {
            ImageView cp_point = new ImageView(getActivity());
            LinearLayout.LayoutParams lp_point = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_point.rightMargin = CommonHelper
                    .pxToDp(getActivity(), 18);
            if (i == adverts.size() - 1) {
                lp_point.rightMargin = 0;
            }

        }
        // getView() must be non-null here because the pager is looked up through it, so this runs
        // only while the view exists.
        advertAdapter = new BannerPagerAdapter(getActivity(), adverts);
        ((ViewPager) getView().findViewById(R.id.vp_banner)).setAdapter(advertAdapter);
    }

    /**
     * All three page-change callbacks are empty, so page events cause no action in this class.
     */
    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Despite its name, true means trading is open now: each branch tests the time against the
     * product's sessions (start_at in name, end_at in url). Sunday (day value 0) is always closed.
     */
    private boolean isCommodityClosed(Product product) {

        // Never changes, so false is returned on day value 0, for any label outside the two
        // groups, and when the first group has no sessions.
        boolean isClosed = false;

        final List<Attachment> attachments = product.getImages();
        // Computed once, so every branch below tests the same day value.
        int type = TimeFormat.getDayOfWeek();
        if (type != 0) {
            if (("美黄金".equals(product.getSizeLabel()) || "美白银".equals(product
                    .getSizeLabel())
                    || "小纳指".equals(product.getSizeLabel())
                    || "德指".equals(product.getSizeLabel())
                    || "欧元".equals(product.getSizeLabel())
                    || "美原油".equals(product.getSizeLabel()) || "迷你原油"
                        .equals(product.getSizeLabel()))
                    && 0 < attachments.size()) {

                // Only the first session is consulted for this group of seven labels.
                Attachment attachment = attachments.get(0);
                // On day value 6 the item is open from midnight until the first session's end
                // time, taken from url.
                if (type == 6) {
                    return TimeFormat.isNowBetween("00:00:00",
                            attachment.getUrl());
                } else {
                    String name = attachment.getName();
                    // For other days, the item is open when the current time falls outside the
                    // break from the first session's end (url) to its start (name).
                    return !TimeFormat.isNowBetween(
                            attachment.getUrl(), name);
                }

            } else if (("恒指".equals(product.getSizeLabel()) || "小型恒指"
                    .equals(product.getSizeLabel())) && type != 6) {

                // For these two labels (except on day value 6), any session whose name-to-url
                // range contains the current time reports open. An empty attachment list falls
                // through to false.
                for (int i = 0; i < attachments.size(); i++) {
                    Attachment attachment = attachments.get(i);
                    if (TimeFormat.isNowBetween(
                            attachment.getName(), attachment.getUrl())) {
                        return true;
                    }
                }
            }
        }

        return isClosed;
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen, with a slide animation
     * style, which the user can cancel with back.
     */
    public void showServiceTip(Activity c) {

        final Dialog dialog = new Dialog(c, R.style.myDialogTheme);
        LayoutInflater inflater = c.getLayoutInflater();
        View view = inflater.inflate(R.layout.service_tip, null);
        TextView tv_online = (TextView) view.findViewById(R.id.tv_online);
        tv_online.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the online entry calls CommonHelper's contactQQ with the host activity,
                // then closes the dialog.
                CommonHelper.INSTANCE.contactQQ(getActivity());
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the width to MATCH_PARENT on the window's attributes; setAttributes applies it
        // below.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setWindowAnimations(R.style.dialoganimstyle);
        dialogWindow.setAttributes(lp);

        dialog.setCancelable(true);

        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Handles the two views this fragment registers itself on in initViews.
        switch (v.getId()) {
            case R.id.tv_right:
                showServiceTip(getActivity());
                break;
            case R.id.rl_sim:
                if (!hasNoNetwork()) {

                    // Shadows the field, but getCommodities returns the same list object, so the
                    // same products are passed.
                    ArrayList<Product> commodities = getCommodities();
                    if (commodities != null && commodities.size() > 0) {
                        Bundle bundle = new Bundle();
                        // Unlike a tap on a list item, this always opens at position 0, with the
                        // type "moni".
                        bundle.putInt("position", 0);
                        bundle.putSerializable("commodity_list", commodities);
                        bundle.putString("type", "moni");
                        // Reassigns the static HttpHelper.baseUrl before opening the screen. The
                        // new value stays in place for any later reader of that field.
                        HttpHelper.baseUrl = "http://sim.example/rest/json/?";
                        CommonHelper.INSTANCE.startActivityAt(
                                4, bundle);
                    } else {
                        CommonHelper.INSTANCE.showToast("品种初始化失败！请重启");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches version and account settings in the background, then stores them and decides whether
     * to show the update dialog.
     */
    private class UserInfoTask extends BaseLoadTask {
        public UserInfoTask(Context c) {
            super(c, false, true);
        }

        /**
         * The varargs are not used. JSON or API errors are printed and give null, which
         * handleUserInfo reports as a load failure.
         */
        public Version loadUserInfo(Void... ps) {
            if (null == apiService) {
                apiService = new ApiService2();
            }
            Version version = null;
            try {
                version = apiService.loadVersion();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException apiex) {
                apiex.printStackTrace();
            }

            return version;
        }

        public void handleUserInfo(Version version) {

            if (null != version) {
                // Only status 1 updates the preferences. Any other status shows the server's
                // message and saves nothing.
                if (version.getStatus() == 1) {
                    userInfoStore.setRegister(version.getChangelog().getRegister());
                    userInfoStore.setUser(version.getChangelog().getUser());
                    userInfoStore.setTrade(version.getChangelog().getTrade());
                    userInfoStore
                            .setInvite(version.getInvite());

                    boolean filterRadio = false;
                    if (version.getLogics() != null) {
                        // A non-null logics field marks the update as forced, both in the saved
                        // version and in the dialog's force flag.
                        version.setForce("1");
                        filterRadio = true;
                    } else {
                        version.setForce("0");
                    }
                    // The update dialog opens only when the built-in defaultVersion compares below
                    // the server version. news is set to "1" in that case and "0" otherwise.
                    if (CommonHelper.defaultVersion.compareTo(version.getVersion()) < 0) {

                        version.setNews("1");
                        UpdateDialog dialog = new UpdateDialog(HomeFragment.this.getActivity());
                        dialog.setUrl(version.getDownload());
                        dialog.setForce(Boolean.valueOf(filterRadio));
                        dialog.setVersion(version.getVersion());
                        dialog.show(true);
                    } else {
                        version.setNews("0");
                    }
                    // The version, with its force and news flags, is saved whether or not the
                    // dialog was shown.
                    new SqliteDataStore(HomeFragment.this.getActivity()).saveVersion(version);
                } else {
                    CommonHelper.INSTANCE.showToast(version.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast("加载失败");
            }
        }

        @Override
        public void onSuccess(Object result) {
            handleUserInfo((Version) result);
        }

        @Override
        public Object doInBackground(Object[] ps) {
            // The cast matches the Void array passed to execute in initViews.
            return loadUserInfo((Void[]) ps);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see and share later price updates.
     */
    public ArrayList<Product> getCommodities() {
        return commodities;
    }

    /**
     * Sent unchanged as the two arguments of every advert request.
     */
    private String advertType = "1";
    private String advertParam = "";

    private class AdvertTask extends BaseLoadTask {

        public AdvertTask(Context c) {
            super(c, false, true);
        }

        /**
         * The varargs are not used. Errors are printed and give null, which applyAdverts reports
         * with the load_fail toast.
         */
        public TreeNode loadAdverts(String... params) {
            if (null == apiService) {
                apiService = new ApiService2();
            }
            TreeNode treeNode = null;
            try {
                treeNode = apiService.loadAdverts(advertType,
                        advertParam);
                if (treeNode != null) {
                    List<TreeNode> adverts = treeNode.getChildren();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException apiex) {
                apiex.printStackTrace();
            }
            return treeNode;
        }

        public void applyAdverts(TreeNode treeNode) {

            // A null result or status -1 is treated as a network-level failure. Other statuses
            // other than 1 show the server's message.
            if (null != treeNode && treeNode.status != -1) {
                if (treeNode.getStatus() == 1) {
                    if (treeNode.getChildren().size() > 0) {
                        // 缓存过期时写入本地缓存文件
                        boolean isExpired = ObjectCache
                                .isExpired("zhuan_advert_getadverts");
                        // The cache file is written only when ObjectCache reports the current
                        // entry as expired, so a fresh cache is not overwritten.
                        if (isExpired) {
                            ObjectCache
                                    .writeFile(
                                            treeNode,
                                            "zhuan_advert_getadverts");
                        }
                        bindAdverts(treeNode.getChildren());// 更新UI
                    }
                    bindAdverts(treeNode.getChildren());// 更新UI
                } else {
                    CommonHelper.INSTANCE.showToast(treeNode.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(HomeFragment.this.getActivity().getString(R.string.load_fail));
            }
        }

        @Override
        public void onSuccess(Object result) {
            applyAdverts((TreeNode) result);
        }

        @Override
        public Object doInBackground(Object[] ps) {
            return loadAdverts((String[]) ps);
        }
    }

    private class CommodityTask extends BaseLoadTask {

        public CommodityTask(Context c) {
            super(c, false, true);
        }

        /**
         * The varargs are not used. Errors are printed and give null, which applyCommodity treats
         * as a load failure.
         */
        public Product loadCommodity(String... params) {
            if (null == apiService) {
                apiService = new ApiService2();
            }
            Product commodity = null;
            try {
                commodity = apiService.loadCommodities();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException apiex) {
                apiex.printStackTrace();
            }
            return commodity;
        }

        public void applyCommodity(Product commodity) {
            if (null != commodity && commodity.status != -1) {
                if (commodity.getStatus() == 1) {
                    // With status 1 but a null or empty product list, nothing happens: no toast,
                    // no cache write and no list change.
                    if (commodity.getSubItems() != null
                            && commodity.getSubItems().size() != 0) {
                        // 缓存过期时写入本地缓存文件
                        boolean isExpired = ObjectCache
                                .isExpired("zhuan_commodity_getcommoditys");
                        if (isExpired) {
                            ObjectCache
                                    .writeFile(
                                            commodity,
                                            "zhuan_commodity_getcommoditys");
                        }
                        // Rebuilds the shared list with open products first and refreshes the
                        // adapter.
                        processCommodities(commodity);// 更新UI

                    }
                } else {
                    CommonHelper.INSTANCE.showToast(commodity.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(HomeFragment.this.getActivity().getString(R.string.load_fail));
            }
        }

        @Override
        public void onSuccess(Object result) {
            applyCommodity((Product) result);
        }

        @Override
        public Object doInBackground(Object[] ps) {
            return loadCommodity((String[]) ps);
        }
    }

    /**
     * Called by QuoteService for pushed prices. It only sets each matching product's discount to
     * the current price; the list is redrawn by the next notifyDataSetChanged, such as the one in
     * applyPriceUpdates.
     */
    @Override
    public void updatePrices(List<Stats> stats) {

        if (commodities != null && commodities.size() > 0) {
            // Each quote is compared with every product, and all products with an equal sku are
            // updated.
            for (int i = stats.size() - 1; i >= 0; i--) {
                Stats stat = stats.get(i);
                for (Product product : commodities) {
                    if (stat.getCommodityId().equals(product.getSku())) {
                        product.setDiscount(stat.getCurrent());
                    }
                }

            }
        }
    }

    /**
     * Runs on every timer tick, fetching the latest quotes and copying them onto the shared
     * product list.
     */
    private class PriceUpdateTask extends BaseLoadTask {

        public PriceUpdateTask(Context c) {
            super(c, false, true);
        }

        /**
         * The varargs are not used. A failed request gives null, so that tick shows the load_fail
         * toast.
         */
        public Stats loadPriceUpdates(String... params) {
            if (null == apiService) {
                apiService = new ApiService2();
            }
            Stats stats = null;
            try {
                stats = apiService.loadQuotes();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException apiex) {
                apiex.printStackTrace();
            }
            return stats;
        }

        public void applyPriceUpdates(Stats stats) {
            // Null or status -1 shows the generic failure toast. Another non-1 status, or a null
            // quote list, shows the server's message.
            if (null != stats && stats.status != -1) {

                List<Stats> newStats = stats.getChildren();
                if (stats.getStatus() == 1 && newStats != null) {

                    // Each quote with a matching sku sets discount to its current price and price
                    // to its close price.
                    if (commodities != null && commodities.size() > 0) {
                        // 遍历新旧数组，更新
                        for (int i = newStats.size() - 1; i >= 0; i--) {
                            Stats quote = newStats.get(i);
                            for (Product product : commodities) {
                                if (quote.getCommodityId().equals(product.getSku())) {
                                    product.setDiscount(quote.getCurrent());
                                    product.setPrice(quote.getClose());
                                }
                            }
                        }
                    } else {
                        // While the list is still empty, every tick with quotes starts another
                        // product load. The adapter is refreshed after either branch.
                        new CommodityTask(HomeFragment.this.getActivity()).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                    // 刷新UI
                    homeAdapter.notifyDataSetChanged();
                } else {
                    CommonHelper.INSTANCE.showToast(stats.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(HomeFragment.this.getActivity().getString(R.string.load_fail));
            }
        }

        @Override
        public void onSuccess(Object result) {
            applyPriceUpdates((Stats) result);
        }

        @Override
        public Object doInBackground(Object[] ps) {
            return loadPriceUpdates((String[]) ps);
        }
    }

    /**
     * Registered only from the offline path of onResume(). From then on, each connectivity
     * change starts or stops the one-second price polling.
     */
    public class IntenterBoradCastReceiver extends BroadcastReceiver {
        /**
         * Set on each broadcast and used only inside onReceive.
         */
        private ConnectivityManager connectivityManager;
        private NetworkInfo activeNetInfo;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Uses the host activity to get the connectivity service, so the fragment must
                // still be attached when a broadcast arrives.
                connectivityManager = (ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A network that exists and is available restarts polling. Anything else stops it.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    startPolling();
                } else {
                    stopPolling();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only here, so it stays registered through pauses and hides
        // until the fragment is destroyed.
        ReceiverHelper.unregisterReceiver(getActivity(), networkReceiver);
    }
}
