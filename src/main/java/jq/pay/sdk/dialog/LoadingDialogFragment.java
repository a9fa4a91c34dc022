/*
 * A DialogFragment whose dialog is a plain ProgressDialog with a fixed wait message.
 */
package jq.pay.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/** The SDK's "please wait" while a pay order is sent. */
public class LoadingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new dialog is built each time the fragment creates one, including after the fragment
        // is recreated.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("请稍候…");
        return dialog;
    }
}
