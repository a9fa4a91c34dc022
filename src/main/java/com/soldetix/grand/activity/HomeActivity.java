/*
 * Hosts the bottom tab bar and switches the home and mine fragments inside content_view.
 * showFragment creates each fragment on first use and afterwards only shows it, hiding the others
 * in the same transaction. The trade tab does not switch fragments; it opens another screen with
 * the commodity list held by the home fragment. The mine tab needs a network and a login first.
 * Each resume with a stored account triggers a profile refresh, and MineFragment reports logout
 * through onAction, after which LogoutTask clears the saved user data and returns to the home tab.
 */
package com.soldetix.grand.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.w2088636909.era.R;
import com.soldetix.grand.AppContext;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.fragment.HomeFragment;
import com.soldetix.grand.fragment.MineFragment;
import com.soldetix.grand.fragment.TipDialog;
import com.soldetix.grand.fragment.WebFragment;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.Product;
import com.soldetix.grand.model.Profile;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.ui.DialogListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeActivity extends ExActivity implements View.OnClickListener,
        MineFragment.OnActionListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private HomeFragment homeFragment = null;
    private MineFragment mineFragment = null;
    private WebFragment tradeFragment;
    /**
     * Captured when the activity object is constructed, before onCreate, and read in onCreate for
     * the pay-password flag.
     */
    private Account appState = CommonHelper.INSTANCE.getUserInfo();
    @BindView(R.id.imageview3)
    ImageView ivMine;
    @BindView(R.id.imageview1)
    ImageView ivTrade;
    @BindView(R.id.imageview)
    ImageView ivHome;
    @BindView(R.id.textview3)
    TextView tvMine;
    @BindView(R.id.textview1)
    TextView tvTrade;
    @BindView(R.id.textview)
    TextView tvHome;
    private AppPrefs userPrefs;
    /**
     * Shared by LoadAccountTask and LogoutTask, and created lazily by whichever of them runs
     * first.
     */
    private ApiService apiClient;
    /**
     * userPrefs is assigned in onCreate, so a dismiss before that would fail.
     */
    private DialogListener dialogListener = new DialogListener() {
        @Override
        public void onShow(Dialog dialog) {
        }

        @Override
        public void onDismiss(Dialog dialog) {
            dialog.dismiss();
            userPrefs.setDialogShown(true);
        }
    };

    /**
     * The null checks cover tabs whose fragment has not been created yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (tradeFragment != null) {
            transaction.hide(tradeFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Index 0 is home, 1 the web trade fragment and 2 mine; an index outside these only hides
     * every fragment. Each fragment is added once and later only shown, so its state survives tab
     * switches.
     */
    private void showFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                    fragments.add(homeFragment);
                    fragmentTransaction.add(R.id.content_view, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                if (tradeFragment == null) {
                    tradeFragment = WebFragment.newInstance();
                    fragments.add(tradeFragment);
                    fragmentTransaction.add(R.id.content_view, tradeFragment);
                } else {
                    fragmentTransaction.show(tradeFragment);
                }
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance();
                    // The listener is attached once, at creation, so onAction receives this
                    // fragment's logout and other actions.
                    mineFragment.setActionListener(this);
                    fragments.add(mineFragment);
                    fragmentTransaction.add(R.id.content_view, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    private void initHomeTab() {
        selectHomeTab();
    }

    /**
     * Returns true when there is no network, after showing a toast, so callers continue only on
     * false.
     */
    private boolean checkNetwork() {
        boolean flag = false;
        if (!CommonHelper.isNetworkConnected(this)) {
            CommonHelper.INSTANCE.showToast(this.getString(R.string.load_fail1));
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true when a login is needed, after opening screen 2 with a slide-down animation. A
     * login is needed when the cached token equals "" or the stored account is empty. A null token
     * does not match "", so in that case only the account test decides.
     */
    private boolean checkLogin() {
        boolean flag = false;
        if ("".equals(CommonHelper.INSTANCE.getUserInfo().getAuthToken()) ||
                TextUtils.isEmpty(new AppPrefs(this).getCurrentAccount())) {
            CommonHelper.INSTANCE.startActivityAt(2, null);
            overridePendingTransition(R.anim.slide_in_down, 0);
            flag = true;
        }
        return flag;
    }

    /**
     * Confirming finishes the other tracked activities and then this one.
     */
    private void showExitDialog() {
        TipDialog dialog = TipDialog.newInstance(R.string.cancel,
                R.string.exit, R.string.exit_msg, "");
        dialog.setOnTipClickListener(new TipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                CommonHelper.INSTANCE.finishOtherActivities();
                HomeActivity.this.finish();
            }
        });
        dialog.show(getFragmentManager(), "promotdialog");
    }

    /**
     * Does not call resetTabs, so it relies on the other tabs still showing their unselected
     * state, as they do at start-up.
     */
    private void selectHomeTab() {
        ivHome.setImageResource(R.mipmap.home2);
        tvHome.setSelected(true);
        showFragment(0);
    }

    private void resetTabs() {
        ivHome.setImageResource(R.mipmap.home);
        ivMine.setImageResource(R.mipmap.me);
        ivTrade.setImageResource(R.mipmap.jiaoyi);
        tvTrade.setSelected(false);
        tvMine.setSelected(false);
        tvHome.setSelected(false);
    }

    /**
     * Runs on AsyncTask's default serial executor, unlike LoadAccountTask, which uses the thread
     * pool.
     */
    private void logout() {
        new LogoutTask(HomeActivity.this,
                R.string.loading, R.string.load_fail, true)
                .execute();
    }

    /**
     * Afterwards onResume skips the profile refresh and the mine tab redirects to login, because
     * both test the now empty stored account.
     */
    private void clearUserData() {
        CommonHelper.INSTANCE.getUserInfo().setAuthToken("");
        userPrefs.setCurrentAccount("");
        userPrefs.setAllAsset(0.0F);
        userPrefs.setIdCard("");
        resetTabs();
        ivHome.setImageResource(R.mipmap.home2);
        tvHome.setSelected(true);
        showFragment(0);
    }

    @Override
    public void onAction(int action) {
        // Action 0 is logout. With no token there is no session to end on the server, so only the
        // tab highlight is cleared. Action 1 opens screen 15.
        switch (action) {
            case 0:
                if (TextUtils.isEmpty(CommonHelper.INSTANCE.getUserInfo().getAuthToken())) {
                    resetTabs();
                } else {
                    logout();
                }
                break;
            case 1:
                CommonHelper.INSTANCE.startActivityAt(15, null);
        }
    }

    @OnClick({R.id.ll_home, R.id.ll_jiaoyi,
            R.id.ll_mine})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                // homeFragment is non-null here, because onCreate shows tab 0 before any click can
                // arrive.
                homeFragment.setAutoLoad(true);
                resetTabs();
                ivHome.setImageResource(R.mipmap.home2);
                tvHome.setSelected(true);
                showFragment(0);
                break;
            case R.id.ll_jiaoyi:
                // The trade tab passes the home fragment's commodity list to screen 4, with
                // position 0 and type "shipan". A null or empty list leads only to a toast.
                if (!checkNetwork()) {
                    ArrayList<Product> commodities = homeFragment.getCommodities();
                    if (commodities != null && commodities.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putSerializable("commodity_list", commodities);
                        bundle.putString("type", "shipan");
                        CommonHelper.INSTANCE.startActivityAt(4, bundle);
                    } else {
                        CommonHelper.INSTANCE.showToast("品种初始化失败！请重启");
                    }
                }

                break;
            case R.id.ll_mine:
                // The && short-circuits, so when offline the login check and its redirect are
                // skipped.
                if (!checkNetwork() && !checkLogin()) {
                    // Auto-loading in the home fragment is turned off while the mine tab is shown,
                    // and back on when home is selected.
                    homeFragment.setAutoLoad(false);
                    resetTabs();
                    ivMine.setImageResource(R.mipmap.me2);
                    tvMine.setSelected(true);
                    showFragment(2);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // userPrefs is used by dialogListener, onResume, clearUserData and the tasks, so it is
        // assigned before anything else here.
        userPrefs = new AppPrefs(this);
        // The pay-password flag is cleared first and set to "1" only when the cached settings say
        // so. Missing settings leave it empty.
        userPrefs.setPaypwd("");
        if (appState.getSettings() != null &&
                "1".equals(appState.getSettings().getPwd()))
            userPrefs.setPaypwd("1");
        // fragmentManager and the ButterKnife bindings must both exist before initHomeTab, which
        // touches ivHome and starts a transaction.
        fragmentManager = this.getSupportFragmentManager();
        initHomeTab();

        // When verification is switched on, screen 20 opens over the home tab with the tag
        // verify_open.
        if (AppContext.getInstance().getWidget().isVerifyOpen()) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "verify_open");
            CommonHelper.INSTANCE.startActivityAt(20, bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean va = true;
        switch (keyCode) {
            // Back is consumed (true is returned) and only opens the exit dialog, so the key
            // itself never finishes the activity.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                break;
            default:
                va = super.onKeyDown(keyCode, event);
                break;
        }
        return va;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the assets on every resume, but only when an account is stored.
        if (!TextUtils.isEmpty(userPrefs.getCurrentAccount()))
            new LoadAccountTask(this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadAccountTask extends BaseLoadTask<Void, Profile> {

        public LoadAccountTask(Context context) {
            super(context, false, true);
        }

        @Override
        public Profile doInBackground(Void... params) {
            if (apiClient == null) {
                apiClient = new ApiService2();
            }
            try {
                return apiClient.loadProfile();
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (ApiException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onSuccess(Profile result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else if (result.getStatus() == 1) {
                // Asset and frozen values are copied into the cached user, the asset is also
                // stored as a float in prefs, and then the whole user is written to SQLite.
                // Float.parseFloat throws if the asset string is null or not a number.
                CommonHelper.INSTANCE.getUserInfo().getSettings().setAsset(result.getSettings().getAsset());
                CommonHelper.INSTANCE.getUserInfo().getSettings().setFrozen(result.getSettings().getFrozen());
                userPrefs.setAllAsset(Float.parseFloat(result.getSettings().getAsset()));
                new SqliteDataStore(HomeActivity.this).saveUser(CommonHelper.INSTANCE.getUserInfo());
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }
    }

    private class LogoutTask extends BaseLoadTask<String, Base> {

        public LogoutTask(Context context, int progress, int error,
                          boolean cancellable) {
            super(context, progress, error, cancellable);
        }

        @Override
        public Base doInBackground(String... params) {
            if (apiClient == null) {
                apiClient = new ApiService2();
            }
            try {
                return apiClient.logout();
            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (ApiException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onSuccess(Base result) {
            // Status 1 means the logout succeeded, so local user data is cleared and the home tab
            // is reselected. A null result or status -1 gives load_fail, and any other status
            // shows the server's message.
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else if (result.getStatus() == 1) {
                CommonHelper.INSTANCE.showToast("注销成功...");
                clearUserData();
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }
    }

}
