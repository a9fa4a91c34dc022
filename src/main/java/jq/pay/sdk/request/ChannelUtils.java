/*
 * Reads the running app's channel id from the JQ_CHANNEL_ID meta-data entry in its manifest, using
 * PackageManager.
 */
package jq.pay.sdk.request;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 获取渠道id
 *
 */
public class ChannelUtils {

    /**
     * 获取渠道id
     *
     * @param activity 当前的activity
     * @return 渠道id
     * JQ_CHANNEL_ID
     */
    public static String getChannelId(Activity activity) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Bundle.getString yields null when the entry is missing or is not a string.
        return appInfo.metaData.getString("JQ_CHANNEL_ID");
    }
}
