/*
 * Shows the paged order history with pull-to-refresh and load-more. Each load runs a
 * HistoryLoadTask on the thread pool: loadPage fetches a page off the main thread, onLoaded ends
 * the spinner and hands the result to BaseLoadTask, and showResult, called from onSuccess,
 * replaces or extends the orders list behind the adapter. The first load is posted one second
 * after the view is made, and refresh and load-more do nothing until it ends. The page counters
 * are static, so all instances share them.
 */
package com.soldetix.grand.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.soldetix.grand.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HoldHistoryFragment extends Fragment implements MyRecyclerView.OnRefreshAndLoadListener {
    private static final String TAG = HoldListFragment.class.getSimpleName();
    /**
     * Last page shown, set by showResult; onLoadMore passes it and loadPage asks for the next, so
     * with currentPage 3 a load-more fetches page 4.
     */
    private static int currentPage = 1;
    /**
     * Taken from the response's getRank(); a load-more whose page exceeds it shows the
     * no-more-data footer.
     */
    private static int totalPages = 1;
    @BindView(R.id.recyclerview)
    MyRecyclerView recyclerview;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshWidget;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    private ApiService apiService = null;
    private HoldListAdapter adapter;
    /**
     * Shared with the adapter; showResult edits it in place and then calls notifyDataSetChanged.
     */
    private List<Order> orders = new ArrayList<>();

    private boolean firstLoad = true;
    /**
     * Bound to the looper of the thread that builds the fragment; message 1 starts the first load
     * as mode 1, page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    new HistoryLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{1, 1});
                    break;
            }
        }
    };

    public static HoldHistoryFragment newInstance() {
        HoldHistoryFragment fragment = new HoldHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hold_history_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new HoldListAdapter(getActivity(), orders, 2);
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
        recyclerview.setOnRefreshAndLoadListener(mSwipeRefreshWidget, this);
        adapter.setOnHoldItemClickListener(new HoldListAdapter.OnHoldItemClickListener() {
            @Override
            public void onHoldItemClick(Order order) {
                Bundle bundle = new Bundle();
                // The tapped order travels serialized in the bundle under the key "dian".
                bundle.putSerializable("dian", order);
                CommonHelper.INSTANCE.startActivityAt(5, bundle);
            }
        });
        // A view rebuilt after the first load skips this and shows the rows still held in orders.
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
        // A first load still pending waits for the next view, which sends it again.
        handler.removeMessages(1);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        if (!firstLoad) {
            // Sends mode 2 with currentPage; loadPage adds one, so after page 2 has loaded this
            // requests page 3.
            new HistoryLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{2, currentPage});
        }
    }

    @Override
    public void onRefresh() {
        if (!firstLoad) {
            new HistoryLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{1, 1});
        }
    }

    /**
     * Params are the mode (1 = refresh, 2 = load more) and the last loaded page.
     */
    private class HistoryLoadTask extends BaseLoadTask {
        private int mode;
        private int page;

        public HistoryLoadTask(Context context) {
            super(context, R.string.loading, R.string.load_fail, false);
        }

        public Order loadPage(Integer... params) {
            Order order = null;
            mode = params[0];
            page = params[1];
            // Mode 1 discards the page sent and restarts at 1; any other mode steps one past it.
            if (mode == 1) {
                page = 1;
            } else {
                page++;
            }
            // The service is created lazily and kept on the fragment, so later tasks reuse it.
            if (apiService == null) {
                apiService = new ApiService2();
            }
            try {
                // Errors are printed and leave order null, which showResult treats as a failure.
                order = apiService.loadHistories(page, 14);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return order;
        }

        public void onLoaded(Order order) {
            // Reaches BaseLoadTask's onPostExecute, not this class's override, which would call
            // back into onLoaded. firstLoad is cleared even after a failed load, so refresh and
            // load-more work afterwards. The spinner and a load-more end whatever the outcome.
            mSwipeRefreshWidget.setRefreshing(false);
            if (mode == 2) {
                recyclerview.loadMoreComplete();
            }
            super.onPostExecute(order);
            firstLoad = false;
        }

        @Override
        public void onSuccess(Object o) {
            showResult((Order) o);
        }

        public void showResult(Order order) {
            // Null and status -1 both show the generic failure toast; status 1 is success; any
            // other status shows the response's message.
            if (order != null && order.status != -1) {
                if (order.getStatus() == 1) {
                    if (order.getSubOrders() != null) {
                        // Counters move only on a success with sub-orders, so after a failed
                        // load-more the next attempt asks for the same page again.
                        totalPages = order.getRank();
                        currentPage = page;
                        if (mode == 1) {
                            orders.clear();
                        } else if (mode == 2) {
                            // With totalPages 3, a load-more for page 4 shows the footer, yet its
                            // sub-orders are still appended below.
                            if (page > totalPages) {
                                recyclerview.showNoMoreData();
                            }
                        }
                        orders.addAll(order.getSubOrders());
                        adapter.notifyDataSetChanged();
                        // A refresh that returns no rows hides the list and shows the no-record
                        // tip instead.
                        if (orders.size() == 0) {
                            recyclerview.setVisibility(View.GONE);
                            tv_tip.setVisibility(View.VISIBLE);
                            tv_tip.setText(R.string.no_record);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            tv_tip.setVisibility(View.GONE);
                        }
                    }
                } else {
                    CommonHelper.INSTANCE.showToast(order.message);
                }
            } else {
                CommonHelper.INSTANCE.showToast(HoldHistoryFragment.this.getString(R.string.load_fail));
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Runs off the main thread; the cast holds because every execute call here passes an
            // Integer array.
            return loadPage((Integer[]) params);
        }

        @Override
        public void onPostExecute(Object o) {
            onLoaded((Order) o);
        }
    }

}
