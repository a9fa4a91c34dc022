/*
 * Sends a login request through LoginPresenter and acts on the reply's status field. A status of
 * -1 starts registration, and 0 reports failure. A status of 1 stores the returned user_id in the
 * "JQ" preferences and calls the caller's Callback. startLogin must run before the reply arrives,
 * because it sets the callback field that onLoginReply invokes. With source "pay", success resumes
 * PayManager.startPay with the order parked in PayConfig.pendingPayOrder, and that call now finds
 * the stored user id.
 */
package jq.pay.sdk.function;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.callback.ActivityStringPairCallback;
import jq.pay.sdk.request.presenter.LoginPresenter;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.helper.LogUtil;
import jq.pay.sdk.helper.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that sends the login request and handles its JSON reply in onLoginReply.
 */
public class LoginManager implements ActivityStringPairCallback {

    private SharedPreferences prefs;

    /**
     * Set by each startLogin and read by onLoginReply; a second startLogin before the first reply
     * replaces it.
     */
    private Callback callback;

    private String loginTokenA = "111";
    private String loginTokenB = "222";

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        return instance;
    }

    @Override
    public void onLoginReply(Activity context, String msg, String source) {

        try {
            // JSONObject.get throws JSONException when return_msg, return_data or status is
            // missing, so such a reply only reaches the printed catch below.
            JSONObject reply = new JSONObject(msg);

            Object mReturn_msg = reply.get("return_msg");
            Object mReturn_data = reply.get("return_data");
            Object mStatus = reply.get("status");

            //-1 没有账号 先去注册
            if (mStatus.toString().equals("-1")) {
                Log.i("JQ hide Login NoAccount", "-1" + Base64Util.encodeBase64(reply.toString()));

                // Registration runs on the same activity; on success RegisterManager starts a new
                // login with source "regist".
                RegisterManager.getInstance().startRegister(context);
            }

            //0 登录失败
            else if (mStatus.toString().equals("0")) {
                Log.i("JQ hide Login fail", "0" + Base64Util.encodeBase64(reply.toString()));
                LogUtil.printWithTag(Log.ERROR, "implicit expression Login fail return data>0>", mReturn_msg.toString());
                // The pay flow waiting on this login closes its loading dialog and says why.
                if (source.equals("pay")) {
                    callback.onComplete();
                    ToastUtil.showToast(context, mReturn_msg.toString());
                }
            }

            //正常流程
            else if (mStatus.toString().equals("1")) {
                Log.i("JQ hide Login success", "succeed");
                //载入资料存储
                JSONObject userData = new JSONObject(mReturn_data.toString());
                String userStr = userData.getString("user_id");

                // The callback fires before the user id is stored; with source "pay" it closes
                // PayManager's loading dialog.
                callback.onComplete();

                // commit writes the user id synchronously under PayConfig.userIdKey.
                prefs = context.getSharedPreferences("JQ", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(PayConfig.userIdKey, userStr);
                editor.commit();

                // Source "pay" resumes the payment that PayManager left in PayConfig.pendingPayOrder
                // before logging in.
                if (source.equals("pay")) {
                    // Read only here, after the id was committed above, so startPay takes the
                    // stored-user path instead of looping back to login.
                    JSONObject payEntity = PayConfig.pendingPayOrder;

                    PayManager.getInstance().startPay(context, payEntity);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void startLogin(Activity activity, String source, Callback callback) {

        this.callback = callback;


        try {

            // A new presenter per call, with this instance as the receiver of the login reply.
            LoginPresenter presenter = new LoginPresenter(LoginManager.this);

            // onLoginReply branches on the source value it gets back ("pay" or "regist").
            presenter.login(activity, source, loginTokenB);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
