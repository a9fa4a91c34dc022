/*
 * Contract for posting an encoded order and echoing its order number and version back.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;

/**
 *  Pay回调接口
 *
 */
public interface PayModel {
    void pay(Activity activity, String data, PayListener payListener,String shOrderNumber,String appVersion);
}
