// Stand-in for the HTTP request helper that the app calls under the short name com.c.a.a_2 (not
// served by any registry). It keeps the members the app calls and does the work on OkHttp.
package com.c.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class a_2 {
    private static a_2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;

    /** Initialises the helper for the application. */
    public static void a(Application app) {
        instance = new a_2();
    }

    /** The helper set up by {@link #a(Application)}. */
    public static a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Starts a GET of the given URL. */
    public static Request a(String url) {
        return new Request(a(), url);
    }

    /** Debug tag; requests are logged by the platform, so only the chain goes on. */
    public a_2 b(String tag) {
        return this;
    }

    /** Connect timeout in milliseconds. */
    public a_2 c(int ms) {
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Read timeout in milliseconds. */
    public a_2 a(int ms) {
        builder.readTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Write timeout in milliseconds. */
    public a_2 b(int ms) {
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Cache mode; replies are not cached, every request goes to the network. */
    public a_2 a(com.c.a.a.e mode) {
        return this;
    }

    /** Cache time; -1 keeps nothing. */
    public a_2 a(long time) {
        return this;
    }

    /** Cookie store shared by all requests. */
    public a_2 a(com.c.a.c.a.b_2 cookieStore) {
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
    public static class Request {
        private final a_2 owner;
        private final String url;

        Request(a_2 owner, String url) {
            this.owner = owner;
            this.url = url;
        }

        public Request a(com.c.a.g.b_2 params) {
            return this;
        }

        public void a(final com.c.a.b.b_2 callback) {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url).get().build();
            owner.client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    owner.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, null, e);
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
                                callback.a(body, call, response);
                            } else {
                                callback.a(call, response, new IOException("HTTP " + response.code()));
                            }
                        }
                    });
                }
            });
        }
    }
}
