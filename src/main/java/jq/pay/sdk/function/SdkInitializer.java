/*
 * Initialises the SDK by reading JQ_APP_ID from the app's manifest meta-data into PayConfig.appId.
 * It then starts a login with source "regist" and reports "1" to the caller's ResultCallback when
 * that login succeeds.
 */
package jq.pay.sdk.function;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import jq.pay.sdk.config.PayConfig;

public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();
    /**
     * Holds the last init's callback; the anonymous Callback below uses the parameter, not this
     * field.
     */
    private ResultCallback callback;

    private SdkInitializer() {

    }

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init(final Activity activity, final ResultCallback callback) {
        this.callback = callback;

        try {
            // An exception here is printed and login still starts. An absent JQ_APP_ID reads as 0
            // through getInt, so appId becomes "0".
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            applicationInfo.metaData.getString("JQ_CHANNEL_ID");
            String appId = applicationInfo.metaData.getInt("JQ_APP_ID") + "";

            PayConfig.appId = appId;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when reading meta-data failed, leaving PayConfig.appId unchanged in that
        // case.
        LoginManager.getInstance().startLogin(activity, "regist", new Callback() {
            @Override
            public void onComplete() {
                // With source "regist", LoginManager calls this only on status 1; status 0 does
                // not reach it.
                callback.onResult("1");
            }
        });
    }

}
