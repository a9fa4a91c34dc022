/*
 * Static helpers that read the clock and facts about the device: a hashed Android id, model,
 * brand, OS release, screen size in pixels, carrier name, and whether an su binary exists. Every
 * call reads fresh values and nothing is cached.
 */
package jq.pay.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

import jq.pay.sdk.encoding.Md5Util;

/** Time and the device facts sent with each request. */
public class TimeUtil {

    /** Seconds since the epoch. */
    public static long getTimestamp() {
        // Integer division drops the milliseconds: 1234999 ms gives 1234.
        return System.currentTimeMillis() / 1000L;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** A stable id of this device: md5 of its Android id. */
    public static String getDeviceIdentify(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null id into the text "null", so md5 never gets null and always
        // returns 32 hex characters.
        return Md5Util.md5(String.valueOf(androidId));
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Width comes first, for example "1080*1920"; the numbers follow the current orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** Whether the device is rooted: an su binary is present. */
    public static boolean isBroken() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static String getCarrier(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A missing TelephonyManager or operator name gives "" rather than null.
        return name == null ? "" : name;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
