/*
 * Builds the parts of each signed request: a query string of request fields sorted by key in
 * descending order, a JSON object that describes the device, and the JSON body that carries the
 * signature. Presenters sign the query by appending the app secret and hashing it. They then send
 * the body with the same timestamp and device string. Payment fields are held in static fields
 * between parsing and query building, so each buildPayQuery call overwrites the values of the
 * previous order.
 */
package jq.pay.sdk.request;

import android.app.Activity;
import android.util.Log;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.helper.LogUtil;
import jq.pay.sdk.util.helper.NetworkUtil;
import jq.pay.sdk.helper.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去参数类
 *
 *
 */

public class RequestParams {

    /**
     * Holds the fields of the last parsed order. The field is shared by every caller and replaced
     * on each buildPayQuery call.
     */
    private static String appVersion;
    private static String productId;
    private static String productName;
    private static String extend;
    private static String body;
    private static String price;
    private static String shOrderNumber;
    private static String urlScheme;

    /**
     * Returns key=value& pairs for the three base fields plus the fields that type selects, with
     * keys in descending order. The trailing ampersand lets the caller append the secret directly.
     * For "sa" the keys come out as version, timestamp, device_info, appid. An unrecognised type
     * yields only the base fields.
     */
    public static StringBuffer buildSortedQuery(final Activity activity, String timestamps, String params,String type) {
        Log.e("JQ Appid getSort", PayConfig.appId + ">");
        // 按key降序排列
        Map map = new TreeMap<String,String>(new Comparator<String>()
        {
            public int compare(String obj1, String obj2)
            {
                // The arguments are swapped relative to compareTo, so keys are compared by UTF-16
                // code unit with larger codes first. An underscore therefore sorts below any
                // lowercase letter.
                return obj2.compareTo(obj1);
            }
        });
        map.put("timestamp", timestamps);
        map.put("version", PayConfig.sdkVersion);
        map.put("appid", PayConfig.appId);

        if(type.equals("regist")){
            map.put("device_info", params);
            map.put("reg_type", "5");
            // A null channel id is stored as a null value and appended to the query as the text
            // null.
            map.put("channel_number", ChannelUtils.getChannelId(activity));
            map.put("platform", "2");
            map.put("referer_info", "");
        }else if(type.equals("login")){
            map.put("channel_number", ChannelUtils.getChannelId(activity));
            map.put("device_info", params);
            map.put("login_type", "5");
            map.put("account", TimeUtil.getDeviceIdentify(activity));
        }else if(type.equals("sa")){
            map.put("device_info",params);
        }else if(type.equals("query")){
            // Expects params as "appVersion,orderNumber". Fewer than two parts throws
            // ArrayIndexOutOfBoundsException, and any parts after the second are ignored.
            String[] splitData = params.split(",");
            map.put("app_version", splitData[0]);
            map.put("sh_order_number", splitData[1]);
        }

        Iterator iter = map.keySet().iterator();
        StringBuffer queryBuf = new StringBuffer();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = (String) map.get(key);
            queryBuf.append(key).append("=").append(value).append("&");
        }
        return queryBuf;
    }

    /**
     * Builds the payment query: it copies the order JSON, reads eight order fields, and joins them
     * with the base fields and the user id. The keys come out as version, user_id, urlScheme,
     * timestamp, sh_order_number, product_name, product_id, price, extend, body, appid,
     * app_version. app_version follows appid because '_' sorts below 'i'. Order keys outside these
     * eight are not signed.
     */
    public static StringBuffer buildPayQuery(final Activity activity, String timestamps,JSONObject json,String userid) {

        try {
            // A field the order lacks goes out empty, never as the previous order's value.
            JSONObject jsonData = new JSONObject(json.toString());
            appVersion = jsonData.optString("app_version");
            productId = jsonData.optString("product_id");
            productName = jsonData.optString("product_name");
            extend = jsonData.optString("extend");
            body = jsonData.optString("body");
            price = jsonData.optString("price");
            shOrderNumber = jsonData.optString("sh_order_number");
            urlScheme = jsonData.optString("urlScheme");

            LogUtil.printWithTag(Log.ERROR,"getPaySort>",appVersion+">>"+productId+">>"+productName+">>"+extend+">>"+body+">>"+price+">>"+shOrderNumber +">>"+urlScheme);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 按key降序排列
        Map map = new TreeMap<String,String>(new Comparator<String>()
        {
            public int compare(String obj1, String obj2)
            {
                return obj2.compareTo(obj1);
            }
        });
        map.put("timestamp", timestamps);
        map.put("version", PayConfig.sdkVersion);
        map.put("appid", PayConfig.appId);
        map.put("app_version", appVersion);
        map.put("product_id", productId);
        map.put("product_name", productName);
        map.put("extend",extend);
        map.put("body", body);
        map.put("price", price);
        map.put("sh_order_number", shOrderNumber);
        map.put("urlScheme", urlScheme);
        map.put("user_id", userid);
        
        Iterator iter = map.keySet().iterator();
        StringBuffer queryBuf = new StringBuffer();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = (String) map.get(key);
            queryBuf.append(key).append("=").append(value).append("&");
        }
        return queryBuf;
    }

    /**
     * Collects eight device attributes into a new JSON object, all as strings, so broken becomes
     * "true" or "false". A JSONException stops the filling, and the object is returned with
     * whatever was put before it.
     */
    public static JSONObject buildDeviceInfo(Activity activity, String timeStamp) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("device_identify", TimeUtil.getDeviceIdentify(activity));
            deviceInfo.put("device_model", TimeUtil.getDeviceModel());
            deviceInfo.put("os_version", TimeUtil.getOsVersion());
            deviceInfo.put("screen", TimeUtil.getScreen(activity));
            deviceInfo.put("broken", String.valueOf(TimeUtil.isBroken()));
            deviceInfo.put("networktype", NetworkUtil.getNetworkType(activity).toString());
            deviceInfo.put("carrier", TimeUtil.getCarrier(activity));
            deviceInfo.put("brand", TimeUtil.getBrand());
            LogUtil.print(Log.ERROR,"SheBei"+deviceInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Builds the request body: signature, timestamp, version, device string and app id. Login adds
     * channel, login type and account, and regist adds its registration fields. Any other type
     * gets only these five. Callers pass the same timestamp and device string they signed.
     */
    public static JSONObject buildNeedParams(Activity activity,String timestamp,String sign,String deviceInfo,String type){
        JSONObject params = new JSONObject();
        try{
            Log.e("JQ App Id NeedParams ",""+PayConfig.appId);
            params.put("md5_sign", sign);
            params.put("timestamp", timestamp);
            params.put("version", PayConfig.sdkVersion);
            params.put("device_info",deviceInfo);
            params.put("appid", PayConfig.appId);

            if(type.equals("login")){
                params.put("channel_number", ChannelUtils.getChannelId(activity));
                params.put("login_type", PayConfig.platformId);
                params.put("account", TimeUtil.getDeviceIdentify(activity));
            }else if(type.equals("regist")){
                params.put("reg_type", PayConfig.platformId);
                params.put("referer_info","");
                params.put("platform", "2");
                params.put("channel_number", ChannelUtils.getChannelId(activity));
            }

        }catch(JSONException e) {
        e.printStackTrace();
        }

        return params;
    }

}
