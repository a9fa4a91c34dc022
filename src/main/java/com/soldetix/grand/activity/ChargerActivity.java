/*
 * Runs the top-up screen. The user enters an amount and presses pay, and PayTask sends the amount
 * to payApi.alipayNative on a pool thread, then opens the returned URL through startActivityAt.
 * The amount field's watcher keeps payAmount current and enables the pay button only for non-empty
 * input. The zfbBox checkbox drives the agreed flag that gates paying. A show_pay_status event
 * shows a result dialog, and when the screen was opened with charge 0 it posts refresh_assert
 * before closing.
 */
package com.soldetix.grand.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.ui.DialogListener;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Contact;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChargerActivity extends ExActivity implements View.OnClickListener {
    /**
     * Both fields hold the same trimmed input. payAmount is what PayTask sends, and it stays null
     * until the text first changes.
     */
    private String payAmount;
    private String amountText;

    private CheckBox wechatBox;
    private CheckBox zfbBox;
    private CheckBox aliBox;

    private Button payButton;

    /**
     * Set to 1 by the rl_ali row and 2 by rl_kj. It starts at 1 to match aliBox being checked in
     * initViews.
     */
    private int payType = 1;

    private com.soldetix.grand.http.ApiService payApi = null;
    /**
     * Read once, when the activity object is constructed.
     */
    private Account account = CommonHelper.INSTANCE.getUserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charger);
        // The intent must carry extras or this throws. A missing "charge" key yields 0, which
        // later enables the refresh_assert post.
        chargeSource = this.getIntent().getExtras().getInt("charge");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.charge);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.rl_kj).setOnClickListener(this);
        this.findViewById(R.id.rl_ali).setOnClickListener(this);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        wechatBox = (CheckBox) findViewById(R.id.cb_wexin);
        zfbBox = (CheckBox) findViewById(R.id.cb_zfb);
        aliBox = (CheckBox) findViewById(R.id.cb_ali);
        // Both boxes start checked, so agreed = true and payType = 1 match what the user first
        // sees.
        zfbBox.setChecked(true);
        aliBox.setChecked(true);
        EditText amountEdview = (EditText) findViewById(R.id.ed_num);
        amountEdview.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because the input is trimmed, whitespace-only input counts as empty and disables
                // the button.
                payAmount = editable.toString().trim();
                amountText = editable.toString().trim();
                if (amountText.length() > 0) {
                    payButton.setEnabled(true);
                    payButton.setText("确认支付￥" + amountText);
                } else {
                    payButton.setEnabled(false);
                    payButton.setText("确认支付");
                }
            }
        });
        zfbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checked state is copied into agreed, and unchecking zfbBox makes the pay
                // button show a toast instead of ordering.
                zfbBox.setChecked(b);
                agreed = b;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_ali:
                // The two rows toggle wechatBox and aliBox as a pair, so exactly one of them shows
                // checked after a row tap.
                wechatBox.setChecked(false);
                aliBox.setChecked(true);
                payType = 1;
                break;
            case R.id.rl_kj:
                payType = 2;
                wechatBox.setChecked(true);
                aliBox.setChecked(false);
                break;
            case R.id.btn_pay:
                // Only agreed is checked here. An empty amount is already blocked because the
                // watcher disables the button.
                if (!agreed) {
                    CommonHelper.INSTANCE.showToast("请勾选支付宝支付");
                } else {
                    new PayTask(this, R.string.order_loading, R.string.load_fail, true)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{payAmount});
                }
                break;
        }
    }

    private boolean agreed = true;
    private int chargeSource = 0;

    /**
     * The dialog's onShow dismisses it and toasts a cancel message. onDismiss posts refresh_assert
     * only for chargeSource 0, then closes this screen.
     */
    @Subscriber(tag = "show_pay_status")
    public void showPayStatus(boolean success) {
        CommonHelper.INSTANCE.showPayResultDialog(this, new DialogListener() {
            @Override
            public void onShow(Dialog dialog) {
                dialog.dismiss();
                CommonHelper.INSTANCE.showToast("您取消了支付");
            }

            @Override
            public void onDismiss(Dialog dialog) {
                if (chargeSource == 0) {
                    EventBus.getDefault().post("refresh", "refresh_assert");
                }
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Uses BaseLoadTask's four-argument constructor, unlike BuyInActivity's BuyTask. The order
     * request runs in doInBackground and its result goes to handleOrder.
     */
    private class PayTask extends BaseLoadTask {

        public PayTask(Context context, int mProgressMsgResId, int mMsgResId, boolean allowCancel) {
            super(context, mProgressMsgResId, mMsgResId, allowCancel);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestOrder((String[]) params);
        }

        @Override
        public void onSuccess(Object result) {
            handleOrder((Contact) result);
        }

        public Contact requestOrder(String... params) {
            Contact contact = null;

            // The API object is created lazily and kept for later payments from this activity.
            if (payApi == null) {
                payApi = new ApiService2();
            }

            try {
                // params[0] is the trimmed amount text. A caught exception leaves contact null,
                // which handleOrder reports as a load failure.
                contact = payApi.alipayNative(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return contact;
        }

        public void handleOrder(Contact contact) {
            // Null or status -1 shows the generic failure toast. Status 1 opens the returned URL
            // as web_url, and any other status shows nothing.
            if (contact == null || contact.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else if (contact.getStatus() == 1) {
                String url = contact.getUrl();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                CommonHelper.INSTANCE.startActivityAt(27, bundle);
            }
        }
    }

}
