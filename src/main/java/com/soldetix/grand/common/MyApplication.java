package com.soldetix.grand.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.c.a.a.e;

public class MyApplication extends Application {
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
        // Exceptions thrown while building the chain below are printed and startup continues.
        com.c.a.a_2.a(this);
        try {
            com.c.a.a_2.a().b("OkHttpUtils").c(60000).a(60000).b(60000).a(e.DEFAULT).a(-1L).a(new com.c.a.c.a.b_2());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The static fields stay null or 0 until onCreate runs. They are set from the main thread,
        // so mainThreadId is that thread's id.
        appContext = this.getApplicationContext();
        mainHandler = new Handler();
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
    }
}
