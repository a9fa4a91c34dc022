/*
 * Sends a GET request through OkGo and delivers the outcome to the caller's Handler as a Message
 * whose obj is a string. Errors, an empty body, "[]" and the exact body {"name":0} all arrive as
 * "1". Any other body arrives unchanged. request returns this.result at once, before the
 * asynchronous callback fires, so its return value is whatever the previous response left there,
 * or "" on first use. After a success, updateStage moves stage to 2 and starts checkStage on a new
 * thread through AsyncRunner.
 */
package com.soldetix.grand.common;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class NetworkRequester {
    /**
     * Stays null until a callback sets it.
     */
    private NetworkRequester.RequestState state = null;
    private int stage = 1;
    com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
    String result = "";

    private void scheduleCheck() {
        AsyncRunner.runAsync(new Runnable() {
            @Override
            public void run() {
                NetworkRequester.this.checkStage();
            }
        });
    }

    private void checkStage() {
        if (this.stage == 1) {
            ;
        }

    }

    public String request(String apiURL, HttpParams params, final Handler handler, Context context) {
        // Each new request starts again at stage 1.
        if (this.stage != 1) {
            this.stage = 1;
        }

        OkGo.get(apiURL).params(params).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Message msg = Message.obtain();
                // Failures use the same "1" as empty results, so the handler cannot tell the two
                // apart.
                NetworkRequester.this.result = "1";
                msg.obj = NetworkRequester.this.result;
                handler.sendMessage(msg);
                NetworkRequester.this.state = NetworkRequester.RequestState.SUCCESS;
                Log.i("fcl", "失败+");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Message msg = Message.obtain();
                Log.i("testa", s);
                // empty results are reported as "1"
                if (s.equals("[]")) {
                    s = "1";
                } else if (s.equals("{\"name\":0}")) {
                    s = "1";
                } else if (TextUtils.isEmpty(s)) {
                    s = "1";
                }

                NetworkRequester.this.result = s;
                msg.obj = NetworkRequester.this.result;
                handler.sendMessage(msg);
                NetworkRequester.this.state = NetworkRequester.RequestState.SUCCESS;
                NetworkRequester.this.updateStage();
            }
        });
        // The callback has not run yet at this point, so this is the previous request's result.
        return this.result;
    }

    public void updateStage() {
        // state must already be set, as onSuccess does just before calling this. Switching on a
        // null state throws.
        switch(this.state) {
            case SUCCESS:
                this.stage = 2;
                break;
            default:
                break;
        }

        this.scheduleCheck();
    }

    public static enum RequestState {
        SUCCESS(2),
        LOADING(1);

        private int code;

        private RequestState(int code) {
            this.code = code;
        }
    }
}
