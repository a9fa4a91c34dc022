/*
 * Shows a live chart for one Product passed in the fragment arguments. onCreate reads the
 * product's code, category, height (swing) and quantity (point), and bindViews then pushes swing
 * and point into the LightMView. Each onResume starts a background LoadDataTask whose onSuccess
 * either fills the chart with the returned points or records that the series was empty. Later
 * updateChart calls either seed the chart with their first Route or append points, depending on
 * that empty flag.
 */
package com.soldetix.grand.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.w2088636909.era.R;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Route;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.ui.CirclePositionObserver;
import com.soldetix.grand.ui.PositionModel;
import com.soldetix.grand.widget.view.FillNullCirle;
import com.soldetix.grand.widget.view.LightMView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Chart for one Product. It loads the initial series when onResume() runs and then adds live
 * points through updateChart.
 */
public class LightChartFragment extends Fragment {

    private ArrayList<String> labels = new ArrayList<>();
    private LightMView lightView;
    private FillNullCirle fillNullCircle;
    private PositionModel chartData;
    private CirclePositionObserver chartPresenter;
    private Product commodity;
    private String commodityCode = "", commodityType = "", commodityUnit = "";
    private ApiService quoteApi = null;
    /**
     * Defaults used when no Product arrives in the arguments; onCreate overwrites them before
     * onViewCreated, so bindViews always hands the final values to lightView.
     */
    private double swing = 0.01;
    private int point = 0;
    /**
     * dataEmpty is true only after a successful load returned an empty point list, and each later
     * load resets it. initDone is never cleared, so the seeding branch of updateChart runs at most
     * once per fragment instance.
     */
    private boolean dataEmpty = false, initDone = false;


    /**
     * The Product goes into the Bundle through putSerializable, so it must be Serializable;
     * onCreate reads it back under the same "commodity" key.
     */
    public static LightChartFragment newInstance(Product commodity) {
        LightChartFragment fragment = new LightChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("commodity", commodity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_light, null);
        return v;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    private void bindViews(View view) {
        lightView = (LightMView) view.findViewById(R.id.lightview);

        fillNullCircle = (FillNullCirle) view.findViewById(R.id.fillnullcircle);
        chartData = new PositionModel();
        // chartPresenter is built over the same PositionModel that lightView observes, together
        // with the circle view.
        chartPresenter = new CirclePositionObserver(chartData, fillNullCircle);
        lightView.setObservable(chartData);
        lightView.setPoint(point);
        lightView.setSwin(swing);
    }

    /**
     * Example: the load returned status 1 with zero points, so dataEmpty is true. The first call
     * goes to setInitData, shows the circle and sets initDone, and every call after that goes to
     * addPoint. If the load returned points, every call goes straight to addPoint. fromStart is
     * not read.
     */
    public void updateChart(Route future, boolean fromStart) {
        if (dataEmpty && !initDone) {
            lightView.setInitData(future);
            fillNullCircle.setVisibility(View.VISIBLE);
            initDone = true;
        } else {
            lightView.addPoint(future);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs before onViewCreated, so the swing and point read here are the ones bindViews
            // applies.
            commodity = (Product) getArguments().getSerializable("commodity");
            if (commodity != null) {
                commodityCode = commodity.getModel();
                commodityType = commodity.getCategory();
                commodityUnit = commodity.getSku();
                swing = commodity.getHeight();
                point = commodity.getQuantity();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The series is reloaded each time the fragment resumes, on the shared thread pool rather
        // than the serial executor.
        new LoadDataTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 加载数据
     */
    class LoadDataTask extends BaseLoadTask<Void, Route> {
        public LoadDataTask(Context context) {
            super(context, false, true);
        }

        @Override
        public Route doInBackground(Void... params) {
            // The service is created on the first background run and reused by later loads of this
            // fragment.
            if (quoteApi == null) {
                quoteApi = new ApiService2();
            }
            try {
                // JSON or API failures are printed and return null, and onSuccess then does
                // nothing.
                return quoteApi.loadInfos("", commodityCode, commodityType);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        public void onSuccess(Route routes) {
            // A non-empty list replaces the chart data and shows the circle. An empty list only
            // sets dataEmpty, leaving the seeding to updateChart. A status other than 1, or a null
            // list, shows the server message; a null result shows nothing.
            if (routes != null && routes.getStatus() == 1 && routes.getPoints() != null) {
                if (routes.getPoints().size() > 0) {
                    dataEmpty = false;
                    fillNullCircle.setVisibility(View.VISIBLE);
                    lightView.setInitDatas(routes.getPoints());
                } else {
                    dataEmpty = true;
                }
            } else if (routes != null) {
                CommonHelper.INSTANCE.showToast(routes.message);
            }
        }
    }
}
