/*
 * Callback handed the Activity, the raw pay reply, the order number and the app version.
 */
package jq.pay.sdk.callback;

import android.app.Activity;

/** Receives the raw pay reply with the order number and app version it was for. */
public interface ActivityStringTripleCallback {
    void onPayReply(Activity activity, String msg, String out_trade_id, String app_version);
}
