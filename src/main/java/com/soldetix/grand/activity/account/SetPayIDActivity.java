/*
 * Collects a real name and an ID number, checks them, and submits them through SubmitIdTask.
 * Validator.checkIdNumber returns a message, and an empty message means the number passed. On
 * status 1 the activity finishes and calls startActivityAt with 28 and a bundle holding type "3",
 * the name and the ID. onSuccess reads those values from fields the click handler set.
 */
package com.soldetix.grand.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.http.ApiException;
import com.soldetix.grand.http.ApiService;
import com.soldetix.grand.http.ApiService2;
import com.soldetix.grand.model.Base;
import com.soldetix.grand.parse.BaseLoadTask;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.Validator;

import org.json.JSONException;

public class SetPayIDActivity extends ExActivity{

    private EditText nameEdit,idEdit;
    ApiService api;
    /**
     * Set by the click handler before the task runs and read back in onSuccess to build the next
     * screen's bundle.
     */
    private String idNumber,realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pay_id_activity);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.paypwd3);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEdit=(EditText) findViewById(R.id.ed_name);
        idEdit=(EditText) findViewById(R.id.ed_id);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty.
                idNumber=idEdit.getText().toString().trim();
                realName=nameEdit.getText().toString().trim();
                if(TextUtils.isEmpty(realName)){
                    CommonHelper.INSTANCE.showToast("请输入真实姓名");
                }else if(!TextUtils.isEmpty(Validator.checkIdNumber(idNumber))){
                    CommonHelper.INSTANCE.showToast(Validator.checkIdNumber(idNumber));
                }else {
                    new SubmitIdTask(SetPayIDActivity.this).execute(realName,idNumber);
                }
            }
        });
    }

    class SubmitIdTask extends BaseLoadTask<String, Object>{
        public SubmitIdTask(Context context) {
            // The loading and failure string resources go to BaseLoadTask along with a false flag.
            super(context, R.string.loading, R.string.load_fail, false);
        }

        @Override
        public Object doInBackground(String... params) {
            // The name arrives as params[0] and the ID as params[1], matching the execute call. On
            // either exception control falls through to return null.
            Base result = null;
            if (api == null) {
                api = new ApiService2();
            }
            try {
                result = api.verifyUser(params[0], params[1]);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onSuccess(Object result) {
            Base info = (Base) result;
            // A null result or status -1 means a failed load, and statuses other than 1 show the
            // server message.
            if (result == null || info.status == -1) {
                CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
            } else {
                if (info.getStatus() == 1) {
                    // The activity finishes before the next screen is started; the bundle carries
                    // the values captured when the button was tapped.
                    finish();
                    Bundle bundle=new Bundle();
                    bundle.putString("type","3");
                    bundle.putString("name",realName);
                    bundle.putString("id",idNumber);
                    CommonHelper.INSTANCE.startActivityAt(28,bundle);
                } else {
                    CommonHelper.INSTANCE.showToast(info.message);
                }
            }
        }
    }
}
