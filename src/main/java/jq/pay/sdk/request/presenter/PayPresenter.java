/*
 * Runs a payment for a user. It signs the order's fields with the app secret, adds the signature
 * and base fields to the caller's order JSON, and posts it Base64-encoded through the model. The
 * order number and app version travel with the request and come back in onPayReady. onPayReady
 * passes them and the raw reply to the view. Nothing is sent, and no callback follows, when the
 * user id is empty.
 */
package jq.pay.sdk.request.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import jq.pay.sdk.callback.ActivityStringTripleCallback;
import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.encoding.Md5Util;
import jq.pay.sdk.helper.LogUtil;
import jq.pay.sdk.helper.TimeUtil;
import jq.pay.sdk.request.RequestParams;
import jq.pay.sdk.request.model.PayListener;
import jq.pay.sdk.request.model.PayModel;
import jq.pay.sdk.request.model.PayModelImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter implements PayListener {
    /**
     * 回调View
     */
    private ActivityStringTripleCallback view;
    /**
     * 回调Model
     */
    private final PayModel model;

    /**
     * 主业务操作类构造函数
     *
     * @param callback 回调信息
     */
    public PayPresenter(ActivityStringTripleCallback callback) {
        this.view = callback;
        this.model = new PayModelImpl();
    }

    /**
     * 支付请求
     *
     * @param payJson 需要上传的json数据
     */
    private void requestPay(final Activity activity, JSONObject payJson,String userid) {
    	// TextUtils.isEmpty treats null and empty alike. Both skip the request and leave only a
    	// log line.
    	if(!TextUtils.isEmpty(userid)){
            LogUtil.printWithTag(Log.ERROR, "用户传>pay:", payJson.toString());

            String timeStamp = String.valueOf(TimeUtil.getTimestamp());
            StringBuffer paySort = RequestParams.buildPayQuery(activity, timeStamp,payJson,userid);
            LogUtil.printWithTag(Log.ERROR, "用户传>paySort:", paySort.toString());
            paySort.append("key=" + PayConfig.appSecret);
            String params = Md5Util.md5(paySort.toString());

            try {
                // These puts change the caller's JSONObject in place and overwrite any keys of the
                // same names it already holds. The sign was computed beforehand from a copy.
                payJson.put("md5_sign", params);
                payJson.put("timestamp", timeStamp);
                payJson.put("appid", PayConfig.appId);
                payJson.put("version", PayConfig.sdkVersion);
                payJson.put("user_id", userid);
                // getString throws when either key is missing or null. The catch below then drops
                // the request, so no callback follows.
                final String shOrderNumber = payJson.getString("sh_order_number");
                final String appVersion = payJson.getString("app_version");

                LogUtil.printWithTag(Log.ERROR,"Pay参数>pay:",appVersion + "??" + shOrderNumber + "??" + payJson.toString());
                params = Base64Util.encodeBase64(payJson.toString());
                LogUtil.printWithTag(Log.ERROR, "payMoney() Pay Param", params);
                // PayPresenter.this is the listener, so the reply returns to onPayReady.
                model.pay(activity, params, PayPresenter.this,shOrderNumber,appVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}else{
            Log.i("JQ PayP", "userid is null");
            LogUtil.printWithTag(Log.ERROR, "payMoney() Pay Userid", "payMoney(userid is null)");
        }

    }

    @Override
    public void onPayReady(final Activity activity, String jsonData,String shOrderNumber,String appVersion) {
        view.onPayReply(activity, jsonData,shOrderNumber,appVersion);
    }

    /**
     * 执行支付所进行的操作
     *
     * @param orderJson 需要上传的json数据
     */
    public void pay(final Activity activity,final JSONObject orderJson,String userid) {
        requestPay(activity, orderJson,userid);
    }

}
