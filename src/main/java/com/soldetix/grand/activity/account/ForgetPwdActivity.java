/*
 * Runs a phone-verification screen in one of two modes, chosen by the "asset" extra. With no
 * asset, it requests a password-reset code and, once the code checks out, opens screen 24 with the
 * phone and a log id. With an asset, it requests a recharge code and then submits a payment with
 * that code. Clicks copy the inputs into the phone and verifyCode fields, and the background tasks
 * read those fields (the reset-code task also gets the phone as params[0]). All tasks share one
 * lazily created ApiService2 and one countdown timer that locks the send-code view after a code is
 * sent.
 */
package com.soldetix.grand.activity.account;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.model.Contact;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Validator;
import com.soldetix.grand.ui.InputLimitWatcher;

import org.json.JSONException;

public class ForgetPwdActivity extends ExActivity implements View.OnClickListener {
    private EditText phoneInput, codeInput;
    private Button nextButton;
    private ApiService apiService;
    private TextView sendCodeView;
    private TextView titleView;
    private CodeCountDownTimer countDownTimer;
    private TextView tipView;

    private String phone;
    private String verifyCode;
    /**
     * Only a successful recharge-code response sets this, and RechargeTask sends it, so it is
     * still null if payment is submitted before a recharge code has been obtained.
     */
    private String verifyToken;

    /**
     * Empty defaults keep every branch in password-reset mode when no extras arrive; any non-empty
     * asset switches the screen to recharge mode.
     */
    private String asset = "";
    private String cardId = "";


    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, and TextUtils.isEmpty treats null
            // like an empty string, so a bundle without "asset" still gives reset mode.
            asset = bundle.getString("asset");
            cardId = bundle.getString("card_id");
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.forget_pwd);
        nextButton = (Button) findViewById(R.id.btn_next);
        tipView = (TextView) findViewById(R.id.tv_tip);
        // Recharge mode relabels the title and button and shows the tip; otherwise the title stays
        // on the forget-password string.
        if (!TextUtils.isEmpty(asset)) {
            titleView.setText("充值");
            nextButton.setText("充值");
            tipView.setVisibility(View.VISIBLE);
        }
        phoneInput = (EditText) findViewById(R.id.ed_phone);
        codeInput = (EditText) findViewById(R.id.ed_code);
        sendCodeView = (TextView) findViewById(R.id.tv_code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);

        // The callback enables the send-code view only when the text is exactly 11 characters; for
        // example, 10 digits leave it unclickable with the rectangle_ce_r1 background.
        InputLimitWatcher watcher = new InputLimitWatcher(phoneInput, 11);
        phoneInput.addTextChangedListener(watcher);
        watcher.setListener(new InputLimitWatcher.LimitCallback() {

            @Override
            public void onInputWithinLimit(Editable s) {
                if (s.toString().length() == 11) {
                    sendCodeView.setClickable(true);
                    sendCodeView.setBackgroundResource(R.drawable.rectangle_cb_r1);
                } else {
                    sendCodeView.setClickable(false);
                    sendCodeView.setBackgroundResource(R.drawable.rectangle_ce_r1);
                }
            }

            @Override
            public void onInputChanged() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                // The phone is stored in the field because the tasks read it later; Validator
                // decides the format here, while the next button only checks the length.
                phone = phoneInput.getText().toString();
                if (Validator.isPhoneNumber(phone)) {
                    if (TextUtils.isEmpty(asset)) {
                        new SendCodeTask(this, R.string.getting_yzm, R.string.yzm_err, true).execute(new String[]{phone});
                    } else {
                        // The empty params array is not used; the task reads phone, asset and
                        // cardId from the activity.
                        new RechargeCodeTask(this, R.string.loading, R.string.load_fail, true).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
                    }
                } else {
                    CommonHelper.INSTANCE.showToast(getString(R.string.phone_tip2));
                }
                break;
            case R.id.btn_next:
                // Checks stop at the first failure: empty phone, phone not 11 characters, empty
                // code, code not 6 characters. For example, an 11-digit phone with code "1234"
                // gets the six-digit prompt.
                phone = phoneInput.getText().toString();
                if (phone.length() == 0) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.phone_tip1));
                } else if (phone.length() != 11) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.phone_tip2));
                } else {
                    verifyCode = codeInput.getText().toString();
                    if (verifyCode.length() == 0) {
                        CommonHelper.INSTANCE.showToast("请输入验证码");
                    } else if (verifyCode.length() != 6) {
                        CommonHelper.INSTANCE.showToast("请输入6位数验证码");
                    } else {
                        if (TextUtils.isEmpty(asset)) {
                            // The task reads the phone and verifyCode fields set just above, not
                            // its params.
                            new VerifyCodeTask(this).execute(new String[]{});
                        } else {
                            // Sends the typed code together with the token kept from the
                            // recharge-code response.
                            new RechargeTask(this, R.string.loading, R.string.load_fail, true)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        readExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code request has succeeded; cancelling it stops ticks from
        // touching sendCodeView once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * While running, it keeps the send-code view unclickable and shows the seconds left; onFinish
     * restores clickability with the re-verify text.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setText(getString(R.string.reverfiy));
            sendCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setClickable(false);
            // Integer division truncates, so 59400 ms left shows 59 followed by the seconds
            // suffix.
            sendCodeView.setText(millisUntilFinished / 1000 + getString(R.string.miao));
        }
    }

    private class SendCodeTask extends BaseLoadTask {

        public SendCodeTask(Context context, int loadingId, int errorId, boolean showProgress) {
            super(context, loadingId, errorId, showProgress);
        }


        /**
         * Params hold the phone at index 0, as passed by onClick.
         */
        public Base requestSendCode(String... params) {
            if (apiService == null) {
                apiService = new ApiService2();
            }
            Base result = null;
            try {
                // A JSONException or ApiException is printed and swallowed, leaving null, which
                // onSendCodeResult reports like a status of -1.
                result = apiService.codeForget(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onSendCodeResult(Base result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }
            if (result.getStatus() == 1) {
                // One timer is created and reused; each later success calls start again,
                // restarting the 60000 ms countdown with 1000 ms ticks.
                if (countDownTimer == null) {
                    countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                }
                countDownTimer.start();
                CommonHelper.INSTANCE.showToast("获取成功");
            } else if (result.getStatus() == 1016) {
                CommonHelper.INSTANCE.showToast("该号码已经注册");
            } else if (result.getStatus() == 1015) {
                CommonHelper.INSTANCE.showToast("该号码未注册");
            } else {
                CommonHelper.INSTANCE.showToast(result.message);

            }
        }

        @Override
        public void onSuccess(Object result) {
            // The cast matches what requestSendCode returns.
            onSendCodeResult((Base) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestSendCode((String[]) params);
        }
    }

    private class RechargeCodeTask extends BaseLoadTask {

        public RechargeCodeTask(Context context, int loadingId, int errorId, boolean showProgress) {
            super(context, loadingId, errorId, showProgress);
        }


        public Contact fetchRechargeCode(String... strings) {
            if (apiService == null) {
                apiService = new ApiService2();
            }
            Contact result = null;
            try {
                // The asset and cardId come from the launching extras, and phone comes from the
                // send-code click that started this task.
                result = apiService.chanpayCode(phone, asset, cardId);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onRechargeCodeResult(Contact result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }
            if (result.getStatus() == 1) {
                // The token arrives in the name field of the Contact response and is needed later
                // by RechargeTask.
                verifyToken = result.getName();
                if (countDownTimer == null) {
                    countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                }
                countDownTimer.start();
                CommonHelper.INSTANCE.showToast("获取成功");
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

        @Override
        public void onSuccess(Object result) {
            onRechargeCodeResult((Contact) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return fetchRechargeCode((String[]) params);
        }
    }

    private class VerifyCodeTask extends BaseLoadTask {

        public VerifyCodeTask(Context context) {
            super(context, false, true);
        }

        public Base doVerifyCode(String... params) {
            if (apiService == null) {
                apiService = new ApiService2();
            }
            Base result = null;
            try {
                result = apiService.verifyForget(phone, verifyCode);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onVerifyCodeResult(Base result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }
            // A match opens screen 24 with the phone and the response code, turned into a string,
            // under "log_id"; this screen is not finished here.
            if (result.getStatus() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("log_id", result.code + "");
                CommonHelper.INSTANCE.startActivityAt(24, bundle);
            } else if (result.getStatus() == 1015) {
                CommonHelper.INSTANCE.showToast("验证码不正确");
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

        @Override
        public void onSuccess(Object result) {
            onVerifyCodeResult((Base) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return doVerifyCode((String[]) params);
        }
    }

    private class RechargeTask extends BaseLoadTask {

        public RechargeTask(Context context, int loadingId, int errorId, boolean showProgress) {
            super(context, loadingId, errorId, showProgress);
        }


        public Base submitRecharge(String... strings) {
            if (apiService == null) {
                apiService = new ApiService2();
            }
            Base result = null;
            try {
                // Exceptions leave null, which onRechargeResult reports as a load failure.
                result = apiService.chanpayPay(verifyCode, verifyToken);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onRechargeResult(Base result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }
            if (result.getStatus() == 1) {
                CommonHelper.INSTANCE.showToast("您已充值成功！");
                // RESULT_OK is set only on this success path, so a caller waiting for a result can
                // tell the recharge went through before the screen closes.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

        @Override
        public void onSuccess(Object result) {
            onRechargeResult((Base) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return submitRecharge((String[]) params);
        }
    }
}
