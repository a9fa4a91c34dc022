/*
 * Fragment that shows a live chart for one product and refreshes it from the server on a timer
 * while resumed. onCreate copies the product's model, category, sku and quantity into the request
 * fields and the chart point. onViewCreated links MinView and the circle view through a shared
 * PositionModel. onResume schedules RefreshRunnable on the handler, which starts a LoadDataTask
 * and reschedules itself, and onPause clears the handler to stop the loop; each successful load
 * hands a non-empty Route to MinView.
 */
package com.soldetix.grand.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.era.R;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.ui.CirclePositionObserver;
import com.soldetix.grand.ui.PositionModel;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.widget.view.FillNullCirle;
import com.soldetix.grand.widget.view.MinView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MinViewFragment extends Fragment implements View.OnClickListener {

	
    private MinView minView;
    private CirclePositionObserver chartPresenter;
    private PositionModel chartObservable;
    private FillNullCirle fillNullCircle;
    private ArrayList<Route> dataList;
    private List<String> labels = new ArrayList<>();
    /**
     * Product quantity, handed to MinView each time the view is created; 0 when no product
     * argument is given.
     */
    private int point = 0;
    private View rootView;
    /**
     * Sent as the three loadTimes arguments; they stay empty strings if the product argument is
     * missing.
     */
    private String commodityCode = "";
    private String commodityName = "";
    private String commodityType = "";
	private Product commodity;
	private boolean firstLoad = true;
	private ApiService apiService;

	public static MinViewFragment newInstance(Product commodity) {
		MinViewFragment fragment = new MinViewFragment();
		Bundle args = new Bundle();
		args.putSerializable("commodity", commodity);
		fragment.setArguments(args);
		return fragment;
	}

	public MinViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The inflated view is kept across view recreation, so onViewCreated finds the same
		// MinView instance again.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.fragment_min, null);
		}
        ViewGroup parent = (ViewGroup)rootView.getParent();  
        // A reused view may still be attached to its old container; it must be detached, or adding
        // it to the new one throws IllegalStateException.
        if(parent!=null){  
            parent.removeView(rootView);  
        }
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		minView=(MinView) view.findViewById(R.id.minview);
		fillNullCircle=(FillNullCirle) view.findViewById(R.id.fillnullcircle);
        // A new model is made on each view creation and shared by MinView and the observer that
        // drives the circle view.
        chartObservable = new PositionModel();
        chartPresenter = new CirclePositionObserver(chartObservable,fillNullCircle);
        minView.setObservable(chartObservable);
        minView.setPoint(point);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			commodity = (Product) getArguments().getSerializable("commodity");
			if(commodity!=null){
				commodityCode = commodity.getModel();
				commodityName = commodity.getCategory();
				commodityType = commodity.getSku();
				point = commodity.getQuantity();
			}			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first keeps two refresh loops from running if onResume comes twice without
		// onPause.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new RefreshRunnable(), 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the pending RefreshRunnable, so no new loads start while paused; a load already
		// started still completes.
		handler.removeCallbacksAndMessages(null);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; the refresh loop posts to it.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 加载详单
				new LoadDataTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			default:
				break;
			}

		};
	};

	private class RefreshRunnable implements Runnable {

		@Override
		public void run() {
			// 每隔5秒重新获取一次数据
			new LoadDataTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Rescheduled right after the load starts, not after it finishes, so on the thread
			// pool a load slower than 5 s can overlap the next. After a resume at 0 s, loads start
			// at 1 s, 6 s, 11 s and so on.
			handler.postDelayed(this, 5000);

		}
	}
	
	private class LoadDataTask extends BaseLoadTask<String, Route> {

		public LoadDataTask(Context context) {
			super(context, false, true);
		}

		@Override
		public Route doInBackground(String... params) {
			if (apiService == null) {
				apiService = new ApiService2();
			}
			Route result = null;
			try {
				// Runs with the three strings fixed in onCreate, so every refresh asks for the
				// same product.
				result = apiService.loadTimes(commodityCode, commodityName,commodityType);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(Route result) {
			if (result == null || result.status == -1) {
				CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
			} else {
				if (result.getStatus() == 1) {
					dataList=result.getPoints();
					// A null or empty point list leaves the chart and circle as they were.
					if(dataList!=null&&dataList.size()>0){
						fillNullCircle.setVisibility(View.VISIBLE);
						if(firstLoad){
							firstLoad = false;
						}
						minView.setInitData(result);
					}
				} else {
					CommonHelper.INSTANCE.showToast(result.message);
				}
			}
		}

	}
}
