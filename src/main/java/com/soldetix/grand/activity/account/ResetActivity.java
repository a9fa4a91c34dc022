/*
 * Serves two modes chosen by the intent extras. When a phone number is passed, it resets a
 * forgotten password and hides the current-password field; otherwise it changes the password using
 * the current one. readExtras must run before initViews, which reads phone to choose the title and
 * whether that field is shown. The submit button checks the new password and its confirmation, and
 * ResetPwdTask uses the same phone value to choose the API call. On success it shows a toast and
 * calls startActivityAt with 2.
 */
package com.soldetix.grand.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.parse.AccountManager;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;

import org.json.JSONException;

public class ResetActivity extends AppCompatActivity {

    private EditText newPwdEdit, currPwdEdit, confirmEdit;
    /**
     * Both stay null when the intent carries no extras, and a null phone selects change mode.
     */
    private String logId, phone;
    private TextView titleView;
    private ApiService api;
    private AccountManager validator;


    /**
     * Keys phone and log_id; a missing bundle leaves both fields untouched.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            logId = bundle.getString("log_id");
        }
    }

    private void initViews() {
        newPwdEdit = (EditText) findViewById(R.id.ed_pwd);
        currPwdEdit = (EditText) findViewById(R.id.ed_curr);
        confirmEdit = (EditText) findViewById(R.id.ed_confirm);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.amend);
        // The title is first set for change mode and replaced when a phone is present.
        if (!TextUtils.isEmpty(phone)) {
            titleView.setText(R.string.reset_pwd);
            currPwdEdit.setVisibility(View.GONE);
        }
        validator = AccountManager.getInstance();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current password is read even in reset mode, where its field is hidden; the
                // task then ignores params[3].
                String currPwd = currPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                String confirmPwd = confirmEdit.getText().toString();
                // The first failing check wins: empty, fewer than 8 characters, isValidPassword
                // false, or different from the confirmation. For example, abc123 has 6 characters
                // and stops at the length toast.
                if (TextUtils.isEmpty(newPwd)) {
                    CommonHelper.INSTANCE.showToast("请输入新密码");
                } else if (newPwd.length() < 8) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.input_pwd_tip));
                } else if (!validator.isValidPassword(newPwd)) {
                    CommonHelper.INSTANCE.showToast("密码必须为数字和字母组合");
                } else if (!newPwd.equals(confirmPwd)) {
                    CommonHelper.INSTANCE.showToast(getString(R.string.input_tip2));
                } else {
                    // The argument order matters: it maps to params[0..3] as logId, new password,
                    // phone, current password. logId and phone may be null.
                    new ResetPwdTask(ResetActivity.this).execute(logId, newPwd, phone, currPwd);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        readExtras();
        initViews();
    }


    class ResetPwdTask extends BaseLoadTask<String, Object> {

        /**
         * Uses the BaseLoadTask constructor that takes two booleans instead of string resources.
         */
        public ResetPwdTask(Context context) {
            super(context, false, true);
        }

        @Override
        public Object doInBackground(String... params) {
            // Exceptions from either call are only printed, which leaves result null for
            // onSuccess.
            Base result = null;
            if (api == null) {
                api = new ApiService2();
            }
            try {
                // Amend mode (no phone) changes the password against the current one.
                result = TextUtils.isEmpty(params[2]) ? api.changePwd(params[3], params[1])
                        : api.resetForget(params[0], params[1], params[2]);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onSuccess(Object result) {
            // A null result or status -1 shows the load-failure toast, status 1 confirms the
            // reset, and any other status shows the server message.
            Base info = (Base) result;
            if (result == null || info.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else {
                if (info.getStatus() == 1) {
                    CommonHelper.INSTANCE.showToast("密码重置成功,请登录");
                    CommonHelper.INSTANCE.startActivityAt(2,null);
                } else {
                    CommonHelper.INSTANCE.showToast(info.message);
                }
            }
        }
    }
}
