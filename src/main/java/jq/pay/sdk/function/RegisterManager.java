/*
 * Registers a new account through RegistPresenter. On status 1 it stores the returned user_id in
 * the "JQ" preferences under PayConfig.userIdKey and then logs in with source "regist". Any other
 * status is only logged.
 */
package jq.pay.sdk.function;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.callback.ActivityStringCallback;
import jq.pay.sdk.request.presenter.RegistPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterManager implements ActivityStringCallback, Callback {

    private SharedPreferences prefs;

    private String tokenA = "111";
    private String tokenB = "222";

    private static final RegisterManager instance = new RegisterManager();

    public static final RegisterManager getInstance() {
        return instance;
    }


    /**
     * prefs is set here and used by onRegistReply, so a reply can only be handled after startRegister
     * has run.
     */
    public void startRegister(Activity activity) {
        prefs = activity.getSharedPreferences("JQ", Context.MODE_PRIVATE);

        RegistPresenter presenter = new RegistPresenter(RegisterManager.this);

        // The presenter holds this instance as its reply receiver, and both tokens are sent.
        presenter.regist(activity, tokenA, tokenB);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onRegistReply(Activity mActivity, String action) {
        try {
            JSONObject reply = new JSONObject(action);

            // get throws when return_msg or return_code is absent, so a reply must carry both keys
            // to be handled.
            reply.get("return_msg");
            Object mReturn_data = reply.get("return_data");
            reply.get("return_code");

            Object mStatus = reply.get("status");

            //1正常流程
            if (mStatus.toString().equals("1")) {

                Log.i("JQ Regist userid", "jqAa0000000" + mReturn_data.toString());

                //载入资料存储
                JSONObject userData = new JSONObject(mReturn_data.toString());
                String userStr = userData.getString("user_id");

                SharedPreferences.Editor editor = prefs.edit();
                // Saved under PayConfig.userIdKey, the key startPay reads to decide whether login
                // is needed.
                editor.putString( PayConfig.userIdKey, userStr);
                editor.commit();

                // Source "regist" means LoginManager does not resume a pending payment after this
                // login.
                LoginManager.getInstance().startLogin(mActivity, "regist", this);

            }

            else {

                Log.i("JQ Regist", "account is wasjqAa0000000" + mReturn_data.toString());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
