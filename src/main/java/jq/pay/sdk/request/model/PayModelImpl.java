/*
 * Posts the Base64 order body to the pay-order URL. It passes the reply to the listener, together
 * with the order number and app version captured from the call.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.network.HttpJsonRequest;
import jq.pay.sdk.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModelImpl implements PayModel{
    /**
     * 支付
     *
     * @param data         需要post的数据 (JSON串Base64)
     * @param payListener 支付回调接口
     */
    @Override
    public void pay(final Activity activity, String data, final PayListener payListener,final String orderNumber,final String appVersion) {
        HttpJsonRequest.postJson(activity, PayConfig.payOrderUrl, data, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseStr = new JSONObject(response);
                    // The lookup throws JSONException when jq is missing, so onPayReady fires only
                    // for replies that carry it.
                    Object success = responseStr.get("jq");
                    // The raw response string is passed on here, not a decoded jq value.
                    payListener.onPayReady(activity,response,orderNumber,appVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Base64Util .decodeBase64(error);
                Log.e("JQ PayModle>","error" + error);
                Toast.makeText(activity, "网络请求错误，请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
