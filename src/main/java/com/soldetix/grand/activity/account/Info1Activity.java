/*
 * Lets the user edit a nickname, prefilled from the user record held by CommonHelper, and saves it
 * with editNickname on a background task. The save button's clickability and background follow
 * whether the field has text. A click with an unchanged nickname shows a no-change message instead
 * of calling the server. The click copies the text into the nickname field, and the task reads
 * that field. On success, the record gets the new nickname, is handed back to CommonHelper, saved
 * through SqliteDataStore, and the screen closes.
 */
package com.soldetix.grand.activity.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;

import org.json.JSONException;

public class Info1Activity extends ExActivity {

    private EditText nicknameInput;
    private ApiService apiService;

    private String nickname = "";

    private DataStore userStore;

    /**
     * This is read once, when the activity object is built; both the prefill and the success path
     * use this same reference.
     */
    private Account userInfo = CommonHelper.INSTANCE.getUserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info1);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.nicheng);
        nicknameInput = (EditText) findViewById(R.id.ed_niname);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        final Button submitButton = (Button) findViewById(R.id.btn_save);
        submitButton.setClickable(false);

        // The field is prefilled only when a nickname exists, and the cursor is placed at its end.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickname())) {
            nicknameInput.setText(userInfo.getNickname());
            nicknameInput.setSelection(userInfo.getNickname().length());
        }
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                nickname = nicknameInput.getText().toString();
                // The exact text is compared with the stored nickname; an identical value gives
                // the no-change toast, and any difference, even a trailing space, starts the save.
                if (nickname.equals(userInfo.getNickname())) {
                    CommonHelper.INSTANCE.showToast("未做修改");
                } else {
                    new SubmitNicknameTask(Info1Activity.this, R.string.loading, R.string.load_fail, true)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                }
            }
        });
        // setOnClickListener makes the button clickable again; it follows the field's text.
        submitButton.setClickable(nicknameInput.length() > 0);

        findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text fires the watcher below, which disables the button and swaps
                // its background.
                if (!TextUtils.isEmpty(nicknameInput.getText().toString())) {
                    nicknameInput.setText("");
                }
            }
        });

        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, so the button stays usable only while at least one
                // character is present.
                if (s.toString().length() > 0) {
                    submitButton.setClickable(true);
                    submitButton.setBackgroundResource(R.drawable.rectangle_red_r);
                } else {
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.rectangle_c9_r);
                }
            }
        });
    }

    private class SubmitNicknameTask extends BaseLoadTask {

        public SubmitNicknameTask(Context context, int loadingId, int errorId, boolean showProgress) {
            super(context, loadingId, errorId, showProgress);
        }


        public Base submitNickname(Void... params) {
            if (apiService == null) {
                apiService = new ApiService2();
            }
            Base result = null;
            try {
                // A JSONException or ApiException is printed and swallowed, leaving null, which is
                // reported like status -1.
                result = apiService.editNickname(nickname);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return result;
        }

        public void onSubmitNicknameResult(Base result) {
            if (result == null || result.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }
            if (result.getStatus() == 1) {
                CommonHelper.INSTANCE.showToast("保存成功");
                // The nickname is updated before the record is published to CommonHelper and
                // saved, so both see the new name.
                userInfo.setNickname(nickname);
                CommonHelper.INSTANCE.setUserInfo(userInfo);
                userStore = new SqliteDataStore(Info1Activity.this);
                userStore.saveUser(userInfo);
                finish();
            } else {
                CommonHelper.INSTANCE.showToast(result.message);
            }
        }

        @Override
        public void onSuccess(Object result) {
            onSubmitNicknameResult((Base) result);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The task is started with a Void array, so this cast matches submitNickname's
            // parameter type.
            return submitNickname((Void[]) params);
        }
    }
}
