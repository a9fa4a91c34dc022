/*
 * Shows short toasts through one shared Toast, reusing it with new text so each message replaces
 * the previous one.
 */
package jq.pay.sdk.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
        if (enabled) {
            if (toast == null) {
                // The first caller's context creates the Toast that later calls reuse.
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }

    private static Toast toast = null;
}
