/*
 * Collects an account and password, checks them locally, then logs in on a background task and
 * stores the returned session. The login button and the keyboard's Done action both go through
 * login(), which validates the input and starts LoginTask. The task's doInBackground calls the
 * API, and onSuccess hands the Account to handleResult. On status 1 the user is set on
 * CommonHelper, saved to SQLite, and several session values are written to AppPrefs. The screen
 * then closes with the same slide-down exit used by the back icon and the back key.
 */
package com.soldetix.grand.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;

import org.json.JSONException;

public class LoginActivity extends ExActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText accountEdit;
    private EditText pwdEdit;
    LinearLayout rootLayout;
    /**
     * Created lazily inside LoginTask on first use and reused for later attempts.
     */
    private ApiService loginService;
    private DataStore cacheStore;
    private AppPrefs sessionPrefs;
    /**
     * login() fills these from the fields, and LoginTask reads them directly rather than using the
     * strings passed to execute.
     */
    private String account;
    private String password;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        rootLayout=(LinearLayout)findViewById(R.id.asd);
        // Touching the background hides the soft keyboard. The touch counts as consumed only when
        // some view had focus and the keyboard was actually hidden.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
        accountEdit = (EditText) findViewById(R.id.ed_account);
        // While the field has focus, its hint is moved into the view's tag and cleared; when focus
        // leaves, the hint is put back from the tag. The tag is filled only on gaining focus, so
        // the blur branch depends on a focus gain having come first.
        accountEdit.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    accountEdit.setHint(accountEdit.getTag().toString());
                } else {
                    String hintxt = accountEdit.getHint().toString();
                    accountEdit.setTag(hintxt);
                    accountEdit.setHint("");
                }
            }
        });
        pwdEdit = (EditText) findViewById(R.id.ed_pwd);
        pwdEdit.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    pwdEdit.setHint(pwdEdit.getTag().toString());
                } else {
                    String hintxt = pwdEdit.getHint().toString();
                    pwdEdit.setTag(hintxt);
                    pwdEdit.setHint("");
                }
            }
        });
        findViewById(R.id.tv_pwd).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure: empty account, empty password, then a
     * password shorter than 8 characters. A 7-character password, for example, shows input_pwd_tip
     * and sends no request.
     */
    private void login() {
        account = accountEdit.getText().toString();
        password = pwdEdit.getText().toString();

        if(TextUtils.isEmpty(account)) {
            CommonHelper.INSTANCE.showToast(getString(R.string.input_tip3));
            return;
        } else if (TextUtils.isEmpty(password)) {
            CommonHelper.INSTANCE.showToast(getString(R.string.input_pwd));
            return;
        }else if (password.length()<8) {
        	CommonHelper.INSTANCE.showToast(getString(R.string.input_pwd_tip));
            return;
		}
        // The task shows the loging message while it runs and load_fail on error; the final true
        // is passed as isClickDismiss.
        new LoginTask(LoginActivity.this, R.string.loging, R.string.load_fail, true).execute(new String[]{account, password});
    }

    private void initEditorActions() {
        pwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only IME_ACTION_DONE is claimed. Other actions return false, so the default
                // handling still runs.
                boolean handler = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        login();
                        handler = true;
                    default:
                        break;

                }
                return handler;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exitActivity();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_regist:
                CommonHelper.INSTANCE.startActivityAt(3, null);
                break;
            case R.id.tv_pwd:
            	CommonHelper.INSTANCE.startActivityAt(23, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getIntent().getExtras() != null) {
        }
        initViews();
        initEditorActions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitActivity();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }


    private void exitActivity() {
        finish();
        // Passing 0 as the enter animation leaves the screen underneath still while this one
        // slides down.
        overridePendingTransition(0, R.anim.slide_out_down);
    }


    private class LoginTask extends BaseLoadTask {


        public LoginTask(Context context, int loadingMsgResId, int errorMsgResId,
                         boolean isClickDismiss) {
            super(context, loadingMsgResId, errorMsgResId, isClickDismiss);
        }

        /**
         * Exceptions from the service are logged and swallowed, so any failure shows up as a null
         * result.
         */
        public Account login (String ...params){
            Account result = null;
            if (loginService == null){
                loginService = new ApiService2();
            }
            try {
                result = loginService.login(account, password);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }
        public void handleResult (Account result){

            // A null result or status -1 counts as a failed request and shows load_fail. Status
            // 1005 gets its own message, and any other status shows the server's message.
            if (result != null && result.status != -1) {
                if(result.getStatus()==1) {
                    CommonHelper.INSTANCE.setUserInfo(result);
                    cacheStore = new SqliteDataStore(LoginActivity.this);
                    cacheStore.saveUser(result);
                    sessionPrefs=new AppPrefs(LoginActivity.this);
                    // The auth token is stored as the current account, and the sign state is reset
                    // to false on every successful login.
                    sessionPrefs.setCurrentAccount(result.getAuthToken());
                    sessionPrefs.setPaypwd(result.getSettings().getPwd());
                    sessionPrefs.setSignState(false);
                    if (!TextUtils.isEmpty(result.getIdcard())) {
                        // Only the MD5 of the ID card number is stored, and only when one is
                        // present.
                        sessionPrefs.setIdCard(CommonHelper.md5(result.getIdcard()));//存入身份证号码的MD5
                    }
                    // The settings asset string must parse as a float; it is stored as the total
                    // asset figure.
                    sessionPrefs.setAllAsset(Float.parseFloat(result.getSettings().getAsset()));
                    CommonHelper.INSTANCE.showToast("登录成功...");
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_down);
                } else if (result.status == 1005) {
                    CommonHelper.INSTANCE.showToast("账号或密码输入错误");
                }
                else{
                    CommonHelper.INSTANCE.showToast(result.message);
                }
            }else{
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            }
        }


        @Override
        public void onSuccess(Object result) {
            // Receives whatever doInBackground returned, so a null Account reaches handleResult's
            // failure branch.
            handleResult((Account) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return login((String [])params);
        }
    }

}
