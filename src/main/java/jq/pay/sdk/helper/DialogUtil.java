/*
 * Shows the SDK's two dialog fragments through an activity's FragmentManager. The loading dialog
 * is returned so callers can dismiss it. The pay web dialog receives abc_url, sh_order_number and
 * app_version as string arguments stored under those same key names.
 */
package jq.pay.sdk.helper;

import android.app.Activity;
import android.os.Bundle;

import jq.pay.sdk.dialog.LoadingDialogFragment;
import jq.pay.sdk.dialog.PayWebDialogFragment;

public class DialogUtil {

    public static LoadingDialogFragment showLoadingDialog(Activity activity) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.show(activity.getFragmentManager(), "loadDialog");
        return fragment;
    }

    public static void showPayDialog(Activity activity, String abc_url, String sh_order_number, String app_version) {
        PayWebDialogFragment fragment = new PayWebDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("abc_url", abc_url);
        bundle.putString("sh_order_number", sh_order_number);
        bundle.putString("app_version", app_version);
        fragment.setArguments(bundle);

        fragment.show(activity.getFragmentManager(), "payDialog");
    }
}
