/*
 * Collects an ID number and a real name, validates them locally and submits them with editTruename
 * on a background task. A "tag" extra controls the follow-up: when it is "minefragment" and the
 * AppPrefs pay-password flag is not "1", the button is relabelled for the pay-password step. In
 * that case, after a successful save, screen 28 opens with tag "x_step" before this screen
 * finishes. submitForm copies the inputs into idNumber and realName, and the task reads those
 * fields rather than its params.
 */
package com.soldetix.grand.activity.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Validator;

import org.json.JSONException;

public class Info2Activity extends ExActivity implements View.OnClickListener {
    private EditText idNumberInput, nameInput;

    private String idNumber = "";

    /**
     * The default "tag" matches no branch, so without extras both pay-password checks are skipped.
     */
    private String source = "tag";

    private ApiService apiService;

    private AppPrefs sessionManager;

    private String realName;


    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            source = bundle.getString("tag");
        }
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.idcard);
        idNumberInput = (EditText) findViewById(R.id.ed_num);
        nameInput = (EditText) findViewById(R.id.ed_name);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        Button submitButton = (Button) findViewById(R.id.btn_save);
        // The label changes only for the "minefragment" caller when the pay-password flag is
        // anything other than "1".
        if (source.equals("minefragment")) {
            if (!"1".equals(sessionManager.getPaypwd())) {
                submitButton.setText(R.string.next_set_paypwd);
            }
        }
        submitButton.setOnClickListener(this);
    }

    /**
     * The ID number is checked first, then the name must be non-empty; for example, a valid ID
     * with an empty name shows the name prompt and no request is sent.
     */
    private void submitForm() {
        idNumber = idNumberInput.getText().toString();
        // An empty validation message means the ID number is accepted
        if (TextUtils.isEmpty(Validator.validateIdCard(idNumber))) {
            realName = nameInput.getText().toString();
            if (TextUtils.isEmpty(realName)) {
                CommonHelper.INSTANCE.showToast("请输入姓名");
            } else {
                new SubmitRealNameTask(this, R.string.loading, R.string.load_fail, true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            }
        } else {
            CommonHelper.INSTANCE.showToast("请输入有效的身份证号");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                submitForm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info2);
        readExtras();
        // AppPrefs must exist before initViews, because initViews reads the pay-password flag from
        // it.
        sessionManager = new AppPrefs(this);
        initViews();
    }

    class SubmitRealNameTask extends BaseLoadTask {

        public SubmitRealNameTask(Context context, int loadingId, int errorId, boolean showProgress) {
            super(context, loadingId, errorId, showProgress);
        }


        public Base submitRealName(String... params) {
            if (apiService == null) {
                apiService = new ApiService2();
            }
            Base result = null;
            try {
                // A JSONException or ApiException is printed and swallowed, leaving null, which
                // the result handler reports like status -1.
                result = apiService.editTruename(realName, idNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onSubmitRealNameResult(Base result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }
            if (result.getStatus() == 1) {
                // The values are set on the object from getUserInfo, and the same getter supplies
                // what is saved through SqliteDataStore.
                CommonHelper.INSTANCE.getUserInfo().setIdcard(idNumber);
                CommonHelper.INSTANCE.getUserInfo().setTruename(realName);
                CommonHelper.INSTANCE.showToast(getString(R.string.user_tip));
                new SqliteDataStore(Info2Activity.this).saveUser(CommonHelper.INSTANCE.getUserInfo());

                if (source.equals("minefragment")) {
                    // 是否设置支付密码
                    if (!"1".equals(sessionManager.getPaypwd())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "x_step");
                        // Screen 28 is started before finish, so the user moves straight to the
                        // pay-password step; with any other tag, or with the flag already "1", the
                        // screen simply closes.
                        CommonHelper.INSTANCE.startActivityAt(28, bundle);
                    }
                }
                finish();
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

        @Override
        public void onSuccess(Object result) {
            // The cast matches what submitRealName returns.
            onSubmitRealNameResult((Base) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return submitRealName((String[]) params);
        }
    }
}
