/*
 * Lists the user's asset log entries in pages of 14, with pull-to-refresh, load-more and a popup
 * filter by entry kind. Every load goes through LoadAssetTask: type 1 reloads page 1 and replaces
 * the list, while type 2 fetches the page after currentPage and appends it. The first load and
 * each filter change are started through the handler after a delay, and firstLoad blocks refresh
 * and load-more until the first task finishes. filterCode is read by the request and filterType by
 * the result handler, both when the task runs.
 */
package com.soldetix.grand.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.adapter.AssetAdapter;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Catalog;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 资产明细
 * 
 */
public class AssetDetailActivity extends ExActivity implements
		View.OnClickListener, MyRecyclerView.OnRefreshAndLoadListener {
	/**
	 * Created lazily by the first task and shared by all later ones.
	 */
	private ApiService assetService;

	private boolean firstLoad = true;
	private List<Catalog.CatalogItem> assetList = new ArrayList<Catalog.CatalogItem>();

	private LinearLayout filterLayout;
	private PopupWindow filterPopup;
	private TextView tvAll, tvUse, tvChar, tvWithdraw;
	private TextView titleView;

	private MyRecyclerView recyclerView;
	private AssetAdapter adapter;

	private TextView tipView;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Message 1 starts a full reload of page 1; onCreate and filterBy send it delayed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				new LoadAssetTask(AssetDetailActivity.this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 1, 1 });
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static, so the paging position is shared by every instance of this screen and outlives it
	 * within the process.
	 */
	private static int currentPage = 1;
	private static int totalPages = 1;

	/**
	 * Set by onClick to 1 for the all row, 2 for use, 3 for char and 4 for withdraw;
	 * showFilterMenu uses it to pick the highlighted row.
	 */
	private int filterType = 1; // default is loading all bills
	private String filterCode = ""; // "": all, 100: char, 200: use, 600: withdraw

	private class LoadAssetTask extends BaseLoadTask {

		private int loadType, page;

		public LoadAssetTask(Context context) {
			super(context, R.string.loading, R.string.load_fail, false);
		}

		/**
		 * params are {loadType, page}. Type 1 always asks for page 1; otherwise it asks for the
		 * page after the given one, so a load-more with currentPage 3 requests page 4 with 14
		 * entries.
		 */
		public Catalog loadPage(Integer... params) {
			loadType = params[0];
			page = params[1];
			if (loadType == 1) {
				page = 1;
			} else {
				page++;
			}
			if (assetService == null) {
				assetService = new ApiService2();
			}
			try {
				return assetService.loadAssetLogs(page, 14, filterCode);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return null;
		}

		public void showResult(Catalog result) {
			// currentPage and totalPages change only on status 1 with a non-null log list. A
			// failed load-more therefore leaves currentPage as it was, and the next try requests
			// the same page.
			if (null == result || result.status == -1) {
				CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
				return;
			}
			if (result.getStatus() == 1) {
				if (result.getLogs() == null) {
					return;
				}
				totalPages = result.getPages();
				currentPage = this.page;

				if (loadType == 1) {
					assetList.clear();
				} else if (loadType == 2) {
					// The fetched entries are still appended below; only the footer switches to
					// no-more-data, for example on page 5 when the server reports 4 pages.
					if (page > totalPages) {
						recyclerView.showNoMoreData();
					}
				}
				assetList.addAll(result.getLogs());

				// Under the all filter, every listed entry, old and new, is marked in stock; the
				// other filters do not touch the flag.
				if (filterType == 1) {
					for (Catalog.CatalogItem item : assetList) {
						item.setInStock(true);
					}
				}
				adapter.notifyDataSetChanged();
				// An empty list swaps the recycler view for the no-record tip.
				if (assetList.size() == 0) {
					recyclerView.setVisibility(View.GONE);
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(R.string.no_record);
				} else {
					recyclerView.setVisibility(View.VISIBLE);
					tipView.setVisibility(View.GONE);
				}
			} else {
				CommonHelper.INSTANCE.showToast(result.message);
			}
		}

		/**
		 * Clears firstLoad after the first task ends, even on failure. Until then, onRefresh and
		 * onLoadMore are ignored. The spinner and a load-more end whatever the outcome.
		 */
		public void onLoadFinished(Catalog result) {
			// The spinner and footer are reset before the result is handed on to BaseLoadTask's
			// own onPostExecute.
			refreshLayout.setRefreshing(false);
			if (loadType == 2) {
				recyclerView.loadMoreComplete();
			}
			super.onPostExecute(result);
			firstLoad = false;
		}

		@Override
		public void onSuccess(Object result) {
			showResult((Catalog) result);
		}

		@Override
		public Object doInBackground(Object[] params) {
			return loadPage((Integer[]) params);
		}

		@Override
		public void onPostExecute(Object result) {
			onLoadFinished((Catalog) result);
		}

	}

	/**
	 * The reload waits one second on the handler while the spinner shows. onClick sets filterType
	 * right after this call, which is before the delayed task reads it.
	 */
	private void filterBy(String type) {
		filterCode = type;
		filterPopup.dismiss();
		refreshLayout.setRefreshing(true);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Builds a new popup each time, highlights the row matching filterType, and dims the window to
	 * 0.8 alpha until the popup is dismissed.
	 */
	private void showFilterMenu() {
		View contentView = View.inflate(getApplicationContext(),
				R.layout.item_op, null);
		filterPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(false);
		contentView.setAlpha(0.9f);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		tvAll = (TextView) contentView.findViewById(R.id.tv_all);
		tvUse = (TextView) contentView.findViewById(R.id.tv_use);
		tvChar = (TextView) contentView.findViewById(R.id.tv_char);
		tvWithdraw = (TextView) contentView.findViewById(R.id.tv_withdraw);

		if (filterType == 1) {
			tvAll.setSelected(true);
		}
		if (filterType == 2) {
			tvUse.setSelected(true);
		}
		if (filterType == 3) {
			tvChar.setSelected(true);
		}
		if (filterType == 4) {
			tvWithdraw.setSelected(true);
		}

		tvAll.setOnClickListener(this);
		tvUse.setOnClickListener(this);
		tvChar.setOnClickListener(this);
		tvWithdraw.setOnClickListener(this);
		params.alpha = 0.8f;
		getWindow().setAttributes(params);
		filterPopup.showAsDropDown(filterLayout, 0, 0);
		filterPopup.update();
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}

	@Override
	public void onLoadMore() {
		// Passes currentPage so that loadPage asks for the following page.
		if (!firstLoad) {
			new LoadAssetTask(AssetDetailActivity.this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 2, currentPage });
		}
	}

	@Override
	public void onRefresh() {
		if (!firstLoad) {
			new LoadAssetTask(AssetDetailActivity.this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 1, 1 });
		}
	}

	@Override
	public void onClick(View v) {

		// Title, filter code and filterType are set together; their order inside each case does
		// not matter because the load starts a second later.
		switch (v.getId()) {
		case R.id.tv_all:
			filterBy("");
			titleView.setText(R.string.assetdetial);
			filterType = 1;
			break;
		case R.id.tv_use:
			titleView.setText(R.string.used);
			filterBy("200");
			filterType = 2;
			break;
		case R.id.tv_char:
			titleView.setText(R.string.chz);
			filterBy("100");
			filterType = 3;
			break;
		case R.id.tv_withdraw:
			filterBy("600");
			titleView.setText(R.string.withdraw);
			filterType = 4;
			break;
		case R.id.ll_layout:
			showFilterMenu();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_detail);

		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.assetdetial);
		tipView = (TextView) findViewById(R.id.tv_tip);
		tipView.setText(R.string.loading_data);

		filterLayout = (LinearLayout) findViewById(R.id.ll_layout);
		filterLayout.setOnClickListener(this);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		refreshLayout.setColorSchemeResources(R.color.cb,
				 R.color.k1, R.color.red,
				R.color.green);
		refreshLayout.setProgressViewOffset(true, -50, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics()));
		// The spinner shows at once, while the first load starts only after the 1.5 second delay
		// at the end of onCreate.
		refreshLayout.setRefreshing(true);

		recyclerView = (MyRecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setOnRefreshAndLoadListener(refreshLayout, this);

		adapter = new AssetAdapter(this, assetList);
		recyclerView.setAdapter(adapter);

		handler.sendEmptyMessageDelayed(1, 1500);
	}
}
