/*
 * Hosts two tabs that switch an OrderFragment and a HoldFragment inside R.id.framelayout. Each
 * fragment is created on first show, and afterwards only hidden and shown within one transaction,
 * so it keeps its state across tab switches. The holdings tab requires a current account and
 * otherwise opens another screen. A show_hold_list event, posted by BuyInActivity after a
 * successful order, also switches to holdings. Leaving by the back arrow or the back key resets
 * the static HttpHelper.baseUrl.
 */
package com.soldetix.grand.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.w2088636909.era.R;
import com.soldetix.grand.fragment.HoldFragment;
import com.soldetix.grand.fragment.OrderFragment;
import com.soldetix.grand.http.HttpHelper;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.CommonHelper;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class DetailActivity1 extends ExActivity {
    private static final String TAG = DetailActivity1.class.getSimpleName();
    private FragmentManager fragmentManager;
    private OrderFragment orderFragment = null;
    private HoldFragment holdFragment = null;
    private int position;
    private ArrayList<Product> commodityList;
    @BindView(R.id.tv_order)
    TextView tv_order;
    @BindView(R.id.tv_hold)
    TextView tv_hold;

    /**
     * Called at the start of every switch so that only the fragment added or shown afterwards
     * stays visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (orderFragment != null) {
            fragmentTransaction.hide(orderFragment);
        }
        if (holdFragment != null) {
            fragmentTransaction.hide(holdFragment);
        }
    }

    private String type;

    /**
     * Must run after ButterKnife.bind because it sets the tab labels. When extras exist, "type"
     * must be present or equals throws. Only "moni" selects the simulated labels.
     */
    private void readArguments() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            commodityList = (ArrayList<Product>) bundle.getSerializable("commodity_list");
            position = bundle.getInt("position");
            type = bundle.getString("type");
            if (type.equals("moni")) {
                tv_order.setText("模拟下单");
                tv_hold.setText("模拟持仓");
            } else {
                tv_order.setText("实盘下单");
                tv_hold.setText("实盘持仓");
            }
        }
    }

    /**
     * position, commodityList and type are passed only when the fragment is first created, so
     * later changes to these fields do not reach it.
     */
    private void showOrderFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (orderFragment == null) {
            orderFragment = OrderFragment.newInstance(position, commodityList, type);
            fragmentTransaction.add(R.id.framelayout, orderFragment);
        } else {
            fragmentTransaction.show(orderFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * The tab selection is set here rather than in onClick, because the show_hold_list event
     * reaches this method without a click.
     */
    private void showHoldFragment() {
        tv_order.setSelected(false);
        tv_hold.setSelected(true);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (holdFragment == null) {
            holdFragment = HoldFragment.newInstance();
            fragmentTransaction.add(R.id.framelayout, holdFragment);
        } else {
            fragmentTransaction.show(holdFragment);
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike the commit used for the order tab.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.iv_back, R.id.tv_order, R.id.tv_hold, R.id.tv_right2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // The static base URL is reset when leaving. The back key path in onKeyDown does
                // the same.
                HttpHelper.baseUrl = "http://api.example/rest/json/?";
                break;
            case R.id.tv_right2:
                CommonHelper.INSTANCE.startActivityAt(28, null);
                break;
            case R.id.tv_hold:
                // With no current account, another screen slides in from the top instead of the
                // holdings tab.
                if (TextUtils.isEmpty(new AppPrefs(this).getCurrentAccount())) {
                    CommonHelper.INSTANCE.startActivityAt(2, null);
                    overridePendingTransition(R.anim.slide_in_down, 0);
                } else {
                    showHoldFragment();
                }
                break;
            case R.id.tv_order:
                tv_order.setSelected(true);
                tv_hold.setSelected(false);
                showOrderFragment();
                // hide() alone does not pause a fragment, so onPause is invoked directly when
                // leaving the holdings tab.
                if (holdFragment != null) {
                    holdFragment.onPause();
                }
                break;
        }
    }

    @Subscriber(tag = "show_hold_list")
    public void showHoldList(String refresh) {
        showHoldFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail1);
        ButterKnife.bind(this);

        // fragmentManager must be assigned before showOrderFragment uses it, and the order tab
        // starts selected.
        readArguments();
        tv_order.setSelected(true);
        fragmentManager = getSupportFragmentManager();
        showOrderFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, closes the screen. The method returns
        // false for every key, so no key is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                finish();
                HttpHelper.baseUrl = "http://api.example/rest/json/?";
            }
        }
        return false;
    }


}
