/*
 * Drives phone-number sign-up. onCreate builds the views and listeners, and onClick handles taps
 * on back, the code button, the agreement checkbox and link, and the register button. Requesting a
 * code checks the phone field and runs SendCodeTask with it; a status of 1 starts a shared
 * 60-second CountDownCodeTimer that keeps the code button disabled while it ticks. Registering
 * checks the form and then runs RegisterTask, which reads the phone, password and verifyCode
 * fields that onClick has just stored. A successful account is stored in CommonHelper, a
 * SQLite-backed DataStore and AppPrefs before the screen closes.
 */
package com.soldetix.grand.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.cache.DataStore;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.parse.AccountManager;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.ui.InputLimitWatcher;

import org.json.JSONException;

public class RegisterActivity extends ExActivity implements View.OnClickListener {

    /** 倒计时60s，这里用的是TextView显示 */
    private TextView codeButton;
    private LinearLayout registerLayout, successLayout;
    private TextView titleView;
    private CountDownCodeTimer codeTimer;
    private TextView secondView;
    private ImageView checkView, backView;
    private EditText phoneEdit, codeEdit, pwdEdit, confirmEdit, inviteEdit;
    /**
     * True while the terms box shows checked, and registration stops while it is false. initViews
     * sets it to true through showAgreeChecked, so the screen starts agreed.
     */
    private boolean agreed;
    /**
     * Set in onClick just before a task runs; RegisterTask reads these fields on its background
     * thread instead of taking parameters, so they must be set before execute.
     */
    private String phone = "", password = "", verifyCode = "";
    /**
     * Created lazily by whichever task runs first and then shared by both tasks.
     */
    private ApiService api;
    /**
     * This field and userPrefs are assigned only after a successful registration.
     */
    private DataStore userSession;
    private AppPrefs userPrefs;
    /**
     * Replaced in initViews by AppPrefs.getRegister(); the agreement link passes whatever value is
     * held here as web_url.
     */
    private String agreementUrl = "www.agreement.example";
    private AccountManager validator;


    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. It also loads the agreement URL and starts with the terms box checked.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        codeButton = (TextView) findViewById(R.id.tv_code);
        titleView.setText(R.string.regist);
        checkView = (ImageView) findViewById(R.id.iv_check);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        codeEdit = (EditText) findViewById(R.id.ed_code);
        pwdEdit = (EditText) findViewById(R.id.ed_pwd);
        confirmEdit = (EditText) findViewById(R.id.ed_confirm);
        inviteEdit = (EditText) findViewById(R.id.ed_invite);
        registerLayout = (LinearLayout) findViewById(R.id.ll_register);
        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        secondView = (TextView) findViewById(R.id.tv_second);
        backView = (ImageView) findViewById(R.id.iv_back);
        validator = AccountManager.getInstance();
        agreementUrl = new AppPrefs(this).getRegister();
        showAgreeChecked();
    }

    /**
     * Depends on initViews, since it attaches listeners to the views found there. The watcher
     * given phoneEdit and a limit of 11 makes the code button clickable, with the active
     * background, only when the text is exactly 11 characters. Any other length turns it off
     * again: typing the 11th digit enables it, and deleting one disables it.
     */
    private void bindListeners() {
        findViewById(R.id.btn_regist).setOnClickListener(this);
        checkView.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        InputLimitWatcher inputWatcher = new InputLimitWatcher(phoneEdit, 11);
        phoneEdit.addTextChangedListener(inputWatcher);
        inputWatcher.setListener(new InputLimitWatcher.LimitCallback() {
            @Override
            public void onInputChanged() {}
            @Override
            public void onInputWithinLimit(Editable changeText) {
                if (changeText.toString().length() == 11) {
                    codeButton.setClickable(true);
                    codeButton.setBackgroundResource(R.drawable.rectangle_cb_r1);
                } else {
                    codeButton.setClickable(false);
                    codeButton.setBackgroundResource(R.drawable.rectangle_ce_r1);
                }
            }
        });
    }


    private void showAgreeChecked() {
        checkView.setImageResource(R.drawable.checked);
        agreed = true;
    }


    /**
     * The order is required: setContentView before initViews, so its lookups find views, and
     * initViews before bindListeners, which uses those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        bindListeners();
    }




    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                // Unlike the register branch, this value is not trimmed, so leading or trailing
                // spaces count toward the 11 characters.
                phone = phoneEdit.getText().toString();
                if (phone.length() == 0) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.phone_tip1));
                    return;
                }
                if (phone.length() != 11) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.phone_tip2));
                    return;
                }
                // The dialog and error string resources and the cancel flag go to BaseLoadTask;
                // the phone reaches doInBackground as params[0].
                new SendCodeTask(this, R.string.getting_yzm,
                        R.string.yzm_err, true).execute(phone);
                break;
            case R.id.iv_check:
                if (agreed) {
                    checkView.setImageResource(R.drawable.uncheck);
                    agreed = false;
                } else {
                    showAgreeChecked();
                }
                break;
            case R.id.tv_agree:
                // The agreement screen receives the URL under the key web_url, and 27 is passed to
                // startActivityAt as it stands.
                bundle = new Bundle();
                bundle.putString("web_url", agreementUrl);
                CommonHelper.INSTANCE.startActivityAt(27, bundle);
                break;
            case R.id.btn_regist:
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty phone, phone not 11 characters, empty code, code not 6 characters,
                // password shorter than 8, isValidPassword false, confirmation mismatch, terms
                // unchecked. For example, an 11-digit phone with code 12345 stops at the six-digit
                // toast.
                phone = phoneEdit.getText().toString().trim();
                if (phone.length() == 0) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.phone_tip1));
                    return;
                }
                if (phone.length() != 11) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.phone_tip2));
                    return;
                }
                verifyCode = codeEdit.getText().toString();
                if (verifyCode.length() == 0) {
                    CommonHelper.INSTANCE.showToast("请输入验证码");
                    return;
                }
                if (verifyCode.length() != 6) {
                    CommonHelper.INSTANCE.showToast("请输入6位数验证码");
                    return;
                }
                password = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(password) || password.length() < 8) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.input_pwd_tip));
                    return;
                }
                if (!validator.isValidPassword(password)) {
                    CommonHelper.INSTANCE.showToast("密码必须为数字和字母组合");
                    return;
                }
                if (!confirmEdit.getText().toString().equals(password)) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.input_tip2));
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.input_tip1));
                    return;
                }
                if(!agreed){
                    CommonHelper.INSTANCE.showToast("请选中协议");
                    return;
                }
                // Executed with no arguments; RegisterTask takes verifyCode, phone and password
                // from the fields assigned above.
                new RegisterTask(this, R.string.regist1, R.string.regist3, true)
                        .execute();
                break;
        }
    }


    /**
     * While it runs, each tick shows the remaining seconds and keeps the code button unclickable.
     * onFinish puts back the resend label and makes the button clickable again.
     */
    class CountDownCodeTimer extends CountDownTimer {
        public CountDownCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeButton.setText(getString(R.string.reverfiy));
            codeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            // Integer division floors the value: 59999 ms left shows 59.
            codeButton.setText((millisUntilFinished / 1000) + getString(R.string.miao));
        }
    }

    /**
     * Sends the verification-code request off the main thread and starts the countdown when the
     * server accepts it.
     */
    private class SendCodeTask extends BaseLoadTask<String, Object> {
        public SendCodeTask(Context context, int msg_id, int toast_id, boolean cancel) {
            super(context, msg_id, toast_id, cancel);
        }

        @Override
        public Object doInBackground(String... params) {
            Base base = null;
            if (api == null) {
                api = new ApiService2();
            }
            // Exceptions are only printed. base stays null, which onSuccess reports as a load
            // failure.
            try {
                base = api.sendCode(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return base;
        }

        @Override
        public void onSuccess(Object result) {
            Base base = (Base) result;
            // A null result or status -1 counts as a failed load, status 1 means the code was
            // sent, and any other status shows the server's message.
            if (result == null || base.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else {
                if (base.getStatus() == 1) {
                    // Built once and restarted on later successes; each run lasts 60000 ms with a
                    // tick every 1000 ms.
                    if (codeTimer == null) {
                        codeTimer = new CountDownCodeTimer(60 * 1000, 1 * 1000);
                    }
                    codeTimer.start();
                    CommonHelper.INSTANCE.showToast("获取成功");
                } else {
                    CommonHelper.INSTANCE.showToast(base.message);
                }
            }
        }
    }

    private class RegisterTask extends BaseLoadTask<String, Object> {
        public RegisterTask(Context context, int msg_id, int toast_id,
                            boolean cancel) {
            super(context, msg_id, toast_id, cancel);
        }

        @Override
        public Object doInBackground(String... params) {
            Account acc = null;
            if (api == null) {
                api = new ApiService2();
            }
            // Exceptions are only printed, which leaves acc null and makes onSuccess show the
            // load-failure toast.
            try {
                acc = api.register(verifyCode, phone, password);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return acc;
        }

        @Override
        public void onSuccess(Object result) {
            Account info = (Account) result;
            // Same status handling as SendCodeTask: null or -1 is a failure, 1 is success, and
            // anything else shows the server message.
            if (info == null || info.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else {
                if (info.getStatus() == 1) {
                    // On success the account goes to CommonHelper and, through saveUser, into the
                    // SQLite store. Its auth token, its payment password setting and a false sign
                    // state are written to AppPrefs before the activity finishes.
                    CommonHelper.INSTANCE.setUserInfo(info);
                    userSession = new SqliteDataStore(RegisterActivity.this);
                    userPrefs = new AppPrefs(
                            RegisterActivity.this);
                    userSession.saveUser(info);
                    userPrefs.setCurrentAccount(info.getAuthToken());
                    userPrefs.setPaypwd(info.getSettings().getPwd());
                    userPrefs.setSignState(false);
                    finish();
                } else {
                    CommonHelper.INSTANCE.showToast(info.message);
                }
            }
        }
    }
}
