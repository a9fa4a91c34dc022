/*
 * Contract for posting encoded login data and reporting replies to listeners.
 */
package jq.pay.sdk.request.model;

import android.app.Activity;

/**
 *  Login回调接口
 *
 *
 */
public interface LoginModel {
    void login(Activity activity, String data, String source,LoginListener loginListener);
}
