/*
 * Runs a login. It builds device info, signs the sorted login query with the app secret, wraps the
 * signature into a Base64 JSON body and posts it through the model. The presenter is the model's
 * listener, so the decoded reply comes back through onLoginSuccess. From there it goes on to the
 * view with the caller's source.
 */
package jq.pay.sdk.request.presenter;

import android.app.Activity;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.callback.ActivityStringPairCallback;
import jq.pay.sdk.request.RequestParams;
import jq.pay.sdk.request.model.LoginListener;
import jq.pay.sdk.request.model.LoginModel;
import jq.pay.sdk.request.model.LoginModelImpl;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.encoding.Md5Util;
import jq.pay.sdk.helper.TimeUtil;

import org.json.JSONObject;

/**
 * 主业务操作类
 *
 */
public class LoginPresenter implements LoginListener {
    /**
     * 回调View
     */
    private ActivityStringPairCallback view;
    /**
     * 回调Model
     */
    private final LoginModel model;

    /**
     * 主业务操作类构造函数
     *
     * @param callback 回调信息
     */
    public LoginPresenter(ActivityStringPairCallback callback) {
        this.view = callback;
        this.model = new LoginModelImpl();
    }

    /**
     * 登录请求
     *
     * @param source 请求来源
     */
    private void requestLogin(final Activity activity,String source,String classType) {
        String timeStamp = String.valueOf(TimeUtil.getTimestamp());
        JSONObject deviceInfo = RequestParams.buildDeviceInfo(activity, timeStamp);
        String params = Base64Util.encodeBase64(deviceInfo.toString());

        StringBuffer loginSort = RequestParams.buildSortedQuery(activity,timeStamp,params,"login");
        // The query already ends with &, so this gives for example
        // version=V&timestamp=T&login_type=5&device_info=D&channel_number=C&appid=A&account=X&key=S,
        // and its MD5 becomes the sign.
        loginSort.append("key=" + PayConfig.appSecret);
        String sign = Md5Util.md5(loginSort.toString());

        // The body reuses the timestamp and device string that were signed. It has to be built
        // after signing because it carries the sign.
        JSONObject data = RequestParams.buildNeedParams(activity,timeStamp,sign,params,"login");
        String dataStr = Base64Util.encodeBase64(data.toString());

        model.login(activity, dataStr,source,this);
    }

    @Override
    public void onLoginSuccess(Activity activity, String response, String source) {
        view.onLoginReply(activity, response,source);
    }

    /**
     * 执行登录所进行的操作
     *
     * @param source 请求来源
     */
    public void login(Activity activity,String source,String classType) {
        requestLogin(activity,source,classType);
    }
}
