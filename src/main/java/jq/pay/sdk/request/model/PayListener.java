/*
 * Callback that receives a pay reply with its order number and app version.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;

/**
 *  Pay回调接口
 *
 *
 */
public interface PayListener {
    void onPayReady(Activity activity, String jsonData,String shOrderNumber,String appVersion);
}
