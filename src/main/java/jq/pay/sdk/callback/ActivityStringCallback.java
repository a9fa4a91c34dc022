package jq.pay.sdk.callback;

import android.app.Activity;

/** Receives the decoded register reply. */
public interface ActivityStringCallback {
    void onPayStart(Activity activity, String msg);
}
