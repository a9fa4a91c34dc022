/*
 * Shows the current holdings and keeps them current by polling. Every load runs a ListLoadTask on
 * the thread pool: loadPage fetches the holdings off the main thread, and onLoaded either replaces
 * the orders list or, when there are none, shows the tip. The view posts a first load one second
 * after creation. onResume starts a tick on a per-view HandlerThread that loads every two seconds
 * while the static resumed flag is set, and onPause clears it. HoldFragment calls onPause and
 * onResume when it is hidden or shown, and calls refreshData on its refresh event.
 */
package com.soldetix.grand.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.w2088636909.era.R;
import com.soldetix.grand.adapter.HoldListAdapter;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Order;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HoldListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = HoldListFragment.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshWidget;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    /**
     * A new thread and its handler are made for each view in initHandler; onDestroyView quits the
     * thread.
     */
    private HandlerThread handlerThread;
    private Handler loopHandler;
    private ApiService apiService = null;
    private HoldListAdapter adapter;
    private List<Order> orders = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; the tick reschedules itself only while it is
     * true.
     */
    private static boolean resumed;

    /**
     * Cleared by a load with rows or by a failed load, not by an empty one; while it is set, ticks
     * skip loading, though onRefresh still loads.
     */
    private boolean firstLoad = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 is the one-off first load; it runs whatever firstLoad holds.
                    new ListLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    break;
            }
        }
    };

    public static HoldListFragment newInstance() {
        HoldListFragment fragment = new HoldListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initHandler() {
        handlerThread = new HandlerThread("loopering");
        handlerThread.start();
        // Reloads the list every 2 seconds while polling is active
        loopHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Ticks keep coming while firstLoad is set; they just start no load until
                        // a load clears it.
                        if (!firstLoad) {
                            new ListLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        }
                        // onPause() clears resumed to end the loop.
                        if (resumed) {
                            loopHandler.sendEmptyMessageDelayed(1, 2000);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Entry point for HoldFragment's refresh_hold_list event; it runs the same load as a pull.
     */
    public void refreshData() {
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hold_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new HoldListAdapter(getActivity(), orders, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(adapter);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.cb, R.color.k1,
                R.color.red, R.color.green);
        mSwipeRefreshWidget.setProgressViewOffset(true, -50, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                        .getDisplayMetrics()));
        // The spinner shows from the start; each onLoaded branch turns it off.
        mSwipeRefreshWidget.setRefreshing(true);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // onResume() and onPause() use loopHandler without a null check, so they must not be
        // called before this.
        initHandler();
        if (firstLoad) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts its own thread and, if still needed, its own first load.
        handler.removeMessages(1);
        handlerThread.quit();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Not gated by firstLoad, so a pull before the delayed first load starts an extra load.
        new ListLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping a queued tick first keeps a repeated onResume from starting a second chain; the
        // new tick runs at once.
        loopHandler.removeMessages(1);
        resumed = true;
        loopHandler.sendEmptyMessage(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the queued tick is dropped, so a tick already running does not queue
        // another.
        resumed = false;
        loopHandler.removeMessages(1);
    }

    private class ListLoadTask extends BaseLoadTask {
        public ListLoadTask(Context context) {
            super(context, false, true);
        }

        public Order loadPage(String... params) {
            Order order = null;
            if (apiService == null) {
                apiService = new ApiService2();
            }
            try {
                // Errors are printed and leave order null; onPostExecute then passes null to
                // onLoaded as a failure.
                order = apiService.loadHoldings();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return order;
        }

        public void onLoaded(Order order) {
            // Status -1 counts as a failure, the same as null.
            if (order != null && order.status != -1) {
                mSwipeRefreshWidget.setRefreshing(false);
                if (order.getSubOrders() != null && order.getSubOrders().size() > 0) {
                    // Each load replaces the whole list, so repeated polls never duplicate rows.
                    orders.clear();
                    orders.addAll(order.getSubOrders());
                    adapter.notifyDataSetChanged();
                    firstLoad = false;
                    tv_tip.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    // With no holdings, the queued tick is dropped and polling stops until
                    // onResume() runs again.
                    loopHandler.removeMessages(1);
                    recyclerview.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed load stops the spinner and lets the polling ticks try again.
                mSwipeRefreshWidget.setRefreshing(false);
                firstLoad = false;
                CommonHelper.INSTANCE.showToast(context.getString(R.string.load_fail));
            }
        }

        @Override
        public void onSuccess(Object o) {
            onLoaded((Order) o);
        }

        @Override
        public void onPostExecute(Object o) {
            // Whether onSuccess runs is decided in BaseLoadTask; the check below makes sure a null
            // result still reaches onLoaded.
            super.onPostExecute(o);
            // A load that brought nothing back is a failure too.
            if (o == null) {
                onLoaded(null);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The cast holds because every execute call here passes an empty String array.
            return loadPage((String[]) params);
        }
    }

}
