// Stand-in for the OkGo HTTP request helper (com.lzy.okgo, not served by any registry). It keeps
// the members the app calls and does the work on OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static OkGo instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;

    /** Initialises the helper for the application. */
    public static void init(Application app) {
        // The application is dropped, while OkGo's init keeps it as its context.
        instance = new OkGo();
    }

    /** The helper set up by {@link #init(Application)}. */
    public static OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /** Starts a GET of the given URL. */
    public static GetRequest get(String url) {
        return new GetRequest(getInstance(), url);
    }

    /** Debug tag; requests are logged by the platform, so only the chain goes on. */
    public OkGo debug(String tag) {
        // The tag is dropped and no logging interceptor is added, whereas OkGo's debug turns on
        // request logging under that tag.
        return this;
    }

    public OkGo setConnectTimeout(long ms) {
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setReadTimeOut(long ms) {
        builder.readTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setWriteTimeOut(long ms) {
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Replies are not cached: every request goes to the network. */
    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    /** Cache time; -1 keeps nothing. */
    public OkGo setCacheTime(long time) {
        return this;
    }

    /** Cookie store shared by all requests. */
    public OkGo setCookieStore(MemoryCookieStore cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    private OkHttpClient client() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /** One GET request: add parameters, then run it with a callback that answers on the main thread. */
    public static class GetRequest {
        private final OkGo owner;
        private final String url;

        GetRequest(OkGo owner, String url) {
            this.owner = owner;
            this.url = url;
        }

        public GetRequest params(HttpParams params) {
            // The parameters are discarded, so the URL goes out unchanged; OkGo appends GET
            // parameters to the query string.
            return this;
        }

        public void execute(final StringCallback callback) {
            Request request = new Request.Builder().url(url).get().build();
            owner.client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    owner.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, null, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    final String body = response.body() == null ? "" : response.body().string();
                    owner.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                callback.onSuccess(body, call, response);
                            } else {
                                callback.onError(call, response, new IOException("HTTP " + response.code()));
                            }
                        }
                    });
                }
            });
        }
    }
}
