/*
 * Collects an ID number and a real name, checks them locally and sends them with editTruename on a
 * background task. submitForm copies the inputs into idNumber and realName before starting the
 * task, and the task reads those fields rather than its params. On success, the shared user record
 * gets the new values, is saved through SqliteDataStore, an ID-card flag of "1" is written to
 * AppPrefs, and the screen closes.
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
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.parse.AppPrefs;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Validator;
import com.soldetix.grand.cache.SqliteDataStore;

import org.json.JSONException;

public class IDInfoActivity extends ExActivity implements View.OnClickListener {
    private EditText idNumberInput, nameInput;

    private String idNumber = "";

    private ApiService apiService;

    private AppPrefs sessionManager;

    private String realName;


    private void setupData() {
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
        submitButton.setOnClickListener(this);
    }

    /**
     * The ID number is checked first, then the name must be non-empty; the task starts only when
     * both pass. For example, a valid ID with an empty name shows the name prompt.
     */
    private void submitForm() {
        idNumber = idNumberInput.getText().toString();
        // An empty validation message means the ID number is accepted
        if (TextUtils.isEmpty(Validator.validateIdCard(idNumber))) {
            realName = nameInput.getText().toString();
            if (TextUtils.isEmpty(realName)) {
                CommonHelper.INSTANCE.showToast("请输入姓名");
            } else {
                // The empty params array is not used by the task.
                new SubmitIdInfoTask(this, R.string.loading, R.string.load_fail, true).executeOnExecutor(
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
        setupData();
        sessionManager = new AppPrefs(this);
        initViews();
    }

    class SubmitIdInfoTask extends BaseLoadTask {

        public SubmitIdInfoTask(Context context, int loadingId, int errorId, boolean showProgress) {
            super(context, loadingId, errorId, showProgress);
        }

        public Base submitIdInfo(String... params) {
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

        public void onSubmitIdInfoResult(Base result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }
            if (result.getStatus() == 1) {
                // The values are set on the object from getUserInfo, and the same getter supplies
                // what is saved two lines below.
                CommonHelper.INSTANCE.getUserInfo().setIdcard(idNumber);
                CommonHelper.INSTANCE.getUserInfo().setTruename(realName);
                CommonHelper.INSTANCE.showToast(getString(R.string.user_tip));
                new SqliteDataStore(IDInfoActivity.this).saveUser(CommonHelper.INSTANCE.getUserInfo());

                // A fresh AppPrefs instance stores "1" as the ID-card flag; the sessionManager
                // field is not used for this.
                new AppPrefs(IDInfoActivity.this).setIdCard("1");

                finish();
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

        @Override
        public void onSuccess(Object result) {
            // The cast matches what submitIdInfo returns.
            onSubmitIdInfoResult((Base) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return submitIdInfo((String[]) params);
        }
    }
}
