package jq.pay.sdk.request.model;

import android.app.Activity;

/**
 *  Login回调接口
 *
 *
 */
public interface LoginListener {
    /**
     * login回调
     *
     * @param activity 当前的activity
     * @param response login成功返回的JSON串（JSON串）
     * @param source 请求来源
     */
    void onLoginSuccess(Activity activity, String response, String source);
}
