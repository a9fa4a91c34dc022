/*
 * Callback handed the Activity, the decoded login reply and the source that asked for the login.
 */
package jq.pay.sdk.callback;

import android.app.Activity;

/** Receives the decoded login reply and the source that asked for the login. */
public interface ActivityStringPairCallback {
    void onLoginReply(Activity activity, String msg, String source);
}
