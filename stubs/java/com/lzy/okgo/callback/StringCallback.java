// Stand-in for OkGo's string callback (com.lzy.okgo, not served by any registry). Both methods are
// called on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The real callback's onBefore and onAfter hooks are absent.
 */
public abstract class StringCallback {
    /** The reply body of a successful request. */
    public abstract void onSuccess(String body, Call call, Response response);

    /** A failed request: no connection, or a status other than 2xx. */
    public void onError(Call call, Response response, Exception e) {
    }
}
