/*
 * Sends the Base64 login body to the login URL and hands the decoded reply to the listener. Only a
 * successful response that holds a "jq" field reaches the listener. A parse failure or a network
 * error is only logged.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;
import android.util.Log;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.helper.LogUtil;
import jq.pay.sdk.network.HttpJsonRequest;
import jq.pay.sdk.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModelImpl implements LoginModel{

    /**
     * 登录
     *
     * @param data          需要post的数据 (JSON串Base64)
     * @param loginListener 登录回调接口
     */
    @Override
    public void login(final Activity activity, String data, final String source,final LoginListener loginListener) {
        HttpJsonRequest.postJson(activity, PayConfig.loginUrl, data, new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                JSONObject responseStr = null;
                try {
                    responseStr = new JSONObject(response);
                    // get throws JSONException when jq is absent. The catch below handles it, so
                    // onLoginSuccess is never called for such a reply.
                    Object success = responseStr.get("jq");
                    final String dataL = Base64Util .decodeBase64(success.toString());
                    Log.i("JQ loginModle","sucess"+response);
                    LogUtil.printWithTag(Log.ERROR, "LoginModle?>sucess", success.toString());
                    // The listener gets the Base64-decoded jq value, not the raw response,
                    // together with the caller's source.
                    loginListener.onLoginSuccess(activity,dataL,source);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Base64Util .decodeBase64(error);
                LogUtil.printWithTag(Log.ERROR, "LoginModle>>error", error);
            }
        });
    }
}
