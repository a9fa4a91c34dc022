/*
 * Builds a Dialog that holds a WebView loading the URL from the fragment arguments, titled with
 * the order number from the same arguments.
 */
package jq.pay.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the pay page of an order (argument abc_url) in a WebView. */
public class PayWebDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // With a WebViewClient set, clicked links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Needs arguments holding abc_url; if none were set, getArguments is null and this line
        // fails.
        webView.loadUrl(getArguments().getString("abc_url"));
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("订单 " + getArguments().getString("sh_order_number"));
        dialog.setContentView(webView);
        return dialog;
    }
}
