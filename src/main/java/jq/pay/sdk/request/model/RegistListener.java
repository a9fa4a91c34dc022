/*
 * Callback that receives the decoded reply of a registration request.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;

/**
 *  Regist回调接口
 *
 *
 */
public interface RegistListener {
    void onRegistSuccess(Activity activity, String data);
}
