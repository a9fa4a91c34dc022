/*
 * Contract for posting encoded registration data and reporting the decoded reply.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;

/**
 *  regist回调接口
 *
 *
 */
public interface RegistModel {
    void regist(Activity activity, String data, RegistListener registListener);
}
