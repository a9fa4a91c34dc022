/*
 * Runs a payment. startPay shows a loading dialog and then either sends the order with the stored
 * user id through PayPresenter or parks the order and logs in first. onPayReply decodes the Base64
 * "jq" field of the server reply. On status 1 it packs abc_url, the order number and the app
 * version into a message for handler. The handler waits 1.5 seconds, closes the loading dialog and
 * opens the pay web dialog. loadingDialog and activity are instance fields shared by these steps,
 * so a reply uses the dialog of the latest startPay and the activity of the latest reply.
 */
package jq.pay.sdk.function;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import jq.pay.sdk.config.PayConfig;
import jq.pay.sdk.dialog.LoadingDialogFragment;
import jq.pay.sdk.callback.ActivityStringTripleCallback;
import jq.pay.sdk.request.presenter.PayPresenter;
import jq.pay.sdk.encoding.Base64Util;
import jq.pay.sdk.helper.DialogUtil;
import jq.pay.sdk.helper.LogUtil;
import jq.pay.sdk.helper.TimeUtil;
import jq.pay.sdk.helper.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager implements ActivityStringTripleCallback, Callback {

    private SharedPreferences prefs;

    /**
     * Written by handler message 1 and read by the delayed runnable 1.5 seconds later.
     */
    private JSONObject payParams;
    /**
     * Set by onPayReply; the delayed runnable shows the pay dialog on it.
     */
    private Activity activity;

    private String tokenA = "111";
    private String tokenB = "222";

    int state = 1;

    /**
     * Created in startPay; closed by onComplete, by the failure branch of onPayReply, or by the
     * delayed runnable.
     */
    private LoadingDialogFragment loadingDialog;
    private long startTime;

    /**
     * A Handler built without a Looper binds to the thread that creates the singleton, so messages
     * are handled there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 1 carries the payInfo JSON built in onPayReply.
                case 1:

                    payParams = (JSONObject) msg.obj;

                    // This handler binds to the current thread as well, so the delayed runnable
                    // runs on the same thread as handleMessage.
                    Handler fwd = new Handler();

                    //延迟1.5秒后关闭加载框并显示支付界面
                    fwd.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The loading dialog closes first; if a key below is missing, the
                                // JSONException is printed and no pay dialog appears.
                                loadingDialog.dismiss();

                                LogUtil.printWithTag(Log.ERROR, "Pay URL handler >>", payParams.toString());

                                String abc_url = payParams.getString("abc_url");
                                String sh_order_number = payParams.getString("sh_order_number");
                                String app_version = payParams.getString("app_version");

                                DialogUtil.showPayDialog( activity, abc_url, sh_order_number, app_version);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1500);

                    break;
            }

        }

    };

    private static final PayManager instance = new PayManager();

    private PayManager() {

    }

    public static PayManager getInstance() {
        return instance;
    }

    @Override
    public void onPayReply(Activity activity, String msg, String out_trade_id, String app_version) {
        LogUtil.printWithTag(Log.ERROR, "Server Return Pay Data>", msg.toString());

        this.activity = activity;

        try {
            JSONObject reply = new JSONObject(msg);

            // The real payload travels Base64-encoded in the jq field and holds status, return_msg
            // and return_data once decoded.
            String json = reply.get("jq").toString();

            String ans = Base64Util.decodeBase64(json);

            LogUtil.printWithTag(Log.ERROR, "Server Return Pay Data JSon>", ans);

            JSONObject finalPayJSON = new JSONObject(ans);

            String mStatus = finalPayJSON.getString("status");
            String mReturn_msg = finalPayJSON.getString("return_msg");
            String mReturn_data = finalPayJSON.getString("return_data");

            LogUtil.printWithTag(Log.ERROR, "Server Return Pay Data >status>", mStatus + "Pay Webview》" + mReturn_msg.toString());

            if (mStatus.equals("1")) {

                // return_data is itself JSON text, and its abc_url becomes the pay page address.
                JSONObject payobj = new JSONObject(mReturn_data);

                String pay_url = payobj.getString("abc_url");

                LogUtil.printWithTag(Log.ERROR, "Pay URL >>", pay_url);

                JSONObject payInfo = new JSONObject();

                payInfo.put("abc_url", pay_url);
                // out_trade_id from the presenter becomes the sh_order_number that the pay dialog
                // receives.
                payInfo.put("sh_order_number", out_trade_id);
                payInfo.put("app_version", app_version);

                Message msgSend = new Message();

                msgSend.what = 1;

                msgSend.obj = payInfo;

                // Posting rather than calling directly moves the dialog work onto the handler's
                // thread.
                handler.sendMessage(msgSend);
            }

            //调用未成功
            else {
                loadingDialog.dismiss();

                ToastUtil.showToast(activity, "交易失败");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /** Login from the pay flow has answered: its loading dialog closes. */
    @Override
    public void onComplete() {
        // The dialog is null only before the first startPay.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading dialog is shown before either path. A stored user id leads straight to the pay
     * request. Otherwise payJSON waits in PayConfig.pendingPayOrder and login runs with source "pay",
     * which calls startPay again on success.
     */
    public void startPay(Activity activity, JSONObject payJSON) {

        prefs = activity.getSharedPreferences("JQ", Context.MODE_PRIVATE);

        // The presenter delivers the server reply to onPayReply on this instance.
        PayPresenter presenter = new PayPresenter(PayManager.this);

        // The default is empty, so a device that has never stored an id takes the login branch.
        String user_id = prefs.getString(PayConfig.userIdKey, "");

        //开启拉起支付时的缓冲, in place of one a paused login left open
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtil.showLoadingDialog(activity);

        startTime = TimeUtil.getCurrentTime();

        //是否已登陆和注册
        if (!TextUtils.isEmpty(user_id)) {

            //拉起SDK的界面在服务器的返回结果
            presenter.pay(activity, payJSON, user_id);
            LogUtil.printWithTag(Log.ERROR, "Pay need Userid", "Userid is was");
        }
        //未登录 先去登录
        else {
            // LoginManager reads this order back after a successful login and calls startPay with
            // it.
            PayConfig.pendingPayOrder = payJSON;
            LogUtil.printWithTag(Log.ERROR, "Pay need Userid", "Userid is null");

            // Passing this as the callback lets login close the loading dialog; the success path
            // then calls startPay, which opens a fresh one.
            LoginManager.getInstance().startLogin(activity, "pay", PayManager.this);
        }

    }
}
