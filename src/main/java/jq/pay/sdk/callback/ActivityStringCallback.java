/*
 * Callback handed the Activity and the decoded register reply text.
 */
package jq.pay.sdk.callback;

import android.app.Activity;

/** Receives the decoded register reply. */
public interface ActivityStringCallback {
    void onRegistReply(Activity activity, String msg);
}
