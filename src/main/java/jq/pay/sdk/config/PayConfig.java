/*
 * Global settings held in public static fields that any SDK code can read and reassign; readers
 * see whatever was assigned last.
 */
package jq.pay.sdk.config;

import org.json.JSONObject;

/**
 * The SDK's settings. The service lives on the SDK's own host; the app's id is read from the
 * manifest at init.
 */
public class PayConfig {
    /**
     * Holds "0" until something replaces it.
     */
    public static String appId = "0";
    public static String sdkVersion = "1.0.0";
    public static String appSecret = "JQ_APP_SECRET";
    /** login_type / reg_type sent with the signed "5". */
    public static String platformId = "5";
    /** Preference key of the SDK's user id; login writes the same key. */
    public static String userIdKey = "JQUERRID";
    public static String serviceHost = "http://pay.jq.example";
    /**
     * These URLs are built once, when the class loads, so changing serviceHost later does not
     * change them.
     */
    public static String loginUrl = serviceHost + "/api/login";
    public static String registerUrl = serviceHost + "/api/regist";
    public static String payOrderUrl = serviceHost + "/api/pay";
    /** The pay order waiting for a login to finish. */
    public static JSONObject pendingPayOrder = new JSONObject();
}
