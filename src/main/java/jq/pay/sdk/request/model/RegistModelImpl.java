/*
 * Posts the Base64 registration body to the register URL. It forwards the decoded jq field of a
 * successful reply to the listener. Errors and replies without jq are only logged.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;
import android.util.Log;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.network.HttpJsonRequest;
import jq.pay.sdk.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistModelImpl implements RegistModel{
    /**
     * 注册
     *
     * @param data          需要post的数据 (JSON串Base64)
     * @param registListener regist回调接口
     */
    @Override
    public void regist(final Activity activity, String data, final RegistListener registListener) {
        HttpJsonRequest.postJson(activity, PayConfig.registerUrl, data, new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // get throws when jq is absent, and the catch below then skips
                    // onRegistSuccess.
                    Object success = responseJson.get("jq");
                    final String s = Base64Util .decodeBase64(success.toString());
                    Log.i("JQ registM","sucess"+response);
                    // Only the Base64-decoded jq value is delivered; the raw response is just
                    // logged above.
                    registListener.onRegistSuccess(activity,s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Base64Util .decodeBase64(error);
                Log.e("regist>modle","error" + error);
            }
        });
    }

}
