/*
 * Sends a JSON POST through one shared OkHttpClient and hands the reply to a ResponseListener on
 * the activity's UI thread. The call runs on OkHttp's own threads, and each outcome is posted
 * through runOnUiThread, so listener code can touch views. A request makes at most one listener
 * call.
 */
package jq.pay.sdk.network;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** POSTs a body to the SDK's service and answers on the activity's main thread. */
public class HttpJsonRequest {
    /**
     * One client for every call, so connections and threads are pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void postJson(final Activity activity, String url, String body, final ResponseListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null exception message into "null".
                        listener.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status outside 2xx goes to onError, with the body text as the error.
                final boolean ok = response.isSuccessful();
                // Read here, on the network thread, because string() blocks and the body can only
                // be read once.
                final String text = response.body() == null ? "" : response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(text);
                        } else {
                            listener.onError(text);
                        }
                    }
                });
            }
        });
    }
}
