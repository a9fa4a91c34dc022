/*
 * Runs at process start. It configures the shared OkGo HTTP client, then publishes the application
 * context, a main-thread Handler, the main thread and its id through static fields for other code
 * to use.
 */
package com.soldetix.grand.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.MemoryCookieStore;

public class MyApplication extends Application {
    /**
     * These statics stay null or 0 until onCreate has run.
     */
    public static Context appContext = null;
    public static Handler mainHandler = null;
    public static Thread mainThread = null;
    public static int mainThreadId = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must come before getInstance() is configured.
        OkGo.init(this);
        try {
            // All three timeouts are 60000 ms, which is 60 seconds. Cookies live only in memory
            // and are lost when the process ends.
            OkGo.getInstance().debug("OkHttpUtils").setConnectTimeout(60000).setReadTimeOut(60000).setWriteTimeOut(60000)
                    .setCacheMode(CacheMode.DEFAULT).setCacheTime(-1L).setCookieStore(new MemoryCookieStore());
        } catch (Exception ex) {
            // A configuration failure is only logged, and startup continues.
            ex.printStackTrace();
        }

        appContext = this.getApplicationContext();
        // A Handler built with no arguments binds to the current thread's looper. Here that is the
        // main thread.
        mainHandler = new Handler();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
    }
}
