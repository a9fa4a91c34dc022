/*
 * Runs a registration. The device info is Base64-encoded and signed inside the sorted regist query
 * together with the manifest channel id. It is then placed with the signature in a JSON body,
 * which is itself Base64-encoded and posted. The presenter listens to its own model, so the
 * decoded reply reaches the view through onRegistSuccess.
 */
package jq.pay.sdk.request.presenter;

import android.app.Activity;

import jq.pay.sdk.callback.ActivityStringCallback;
import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.encoding.Md5Util;
import jq.pay.sdk.helper.TimeUtil;
import jq.pay.sdk.request.RequestParams;
import jq.pay.sdk.request.model.RegistListener;
import jq.pay.sdk.request.model.RegistModel;
import jq.pay.sdk.request.model.RegistModelImpl;

import org.json.JSONObject;

/**
 * 主业务操作类
 *
 *
 */
public class RegistPresenter implements RegistListener {
    /**
     * 回调View
     */
    private ActivityStringCallback view;
    /**
     * 回调Model
     */
    private final RegistModel model;

    /**
     * 主业务操作类构造函数
     *
     * @param callback 回调信息
     */
    public RegistPresenter(ActivityStringCallback callback) {
        this.view = callback;
        this.model = new RegistModelImpl();
    }

    /**
     * 注册请求
     *
     * @param channelId 渠道id
     */
    private void requestRegist(Activity activity,String channelId,String classType) {

        String timeStamp = String.valueOf(TimeUtil.getTimestamp());
        JSONObject deviceInfo = RequestParams.buildDeviceInfo(activity, timeStamp);
        String params = Base64Util.encodeBase64(deviceInfo.toString());
        // Keys in the signed string run version, timestamp, reg_type, referer_info, platform,
        // device_info, channel_number, appid, and key=secret is appended after them. reg_type
        // precedes referer_info because 'g' sorts above 'f'.
        StringBuffer loginSort = RequestParams.buildSortedQuery(activity,timeStamp,params,"regist");

        loginSort.append("key=" + PayConfig.appSecret);
        String sign = Md5Util.md5(loginSort.toString());
        // The body must be built after signing because it carries the sign. It reuses the same
        // timestamp and device string that went into the signed query.
        JSONObject data = RequestParams.buildNeedParams(activity,timeStamp,sign,params,"regist");
        String dataStr = Base64Util.encodeBase64(data.toString());

        model.regist(activity,dataStr,this);
    }

    /**
     * regist回调
     *
     * @param activity 当前的activity
     * @param response regist成功返回的JSON串（JSON串）
     */
    @Override
    public void onRegistSuccess(Activity activity, String response) {
        view.onRegistReply(activity, response);
    }

    /**
     * 注册，regist
     * @param activity 当前的activity
     * @param channelId 渠道id
     */
    public void regist(Activity activity,String channelId,String classType) {
        requestRegist(activity,channelId,classType);
    }
}
