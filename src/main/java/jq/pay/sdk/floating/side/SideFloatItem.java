/*
 * Puts a small labelled TextView in an overlay window at the end edge of the screen, centred
 * vertically, and takes it down again. show and remove both act on the same view through the
 * system WindowManager.
 */
package jq.pay.sdk.floating.side;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/** A small item floating at the side of the screen, over other windows. */
public class SideFloatItem {
    private final WindowManager windowManager;
    private final TextView view;

    public SideFloatItem(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = new TextView(context);
        view.setText("JQ");
        view.setBackgroundColor(0xFF1E88E5);
        view.setTextColor(0xFFFFFFFF);
        // The padding is in raw pixels, not dp.
        view.setPadding(16, 16, 16, 16);
    }

    public void show() {
        // TYPE_APPLICATION_OVERLAY needs API 26 and the draw-over-other-apps permission.
        // FLAG_NOT_FOCUSABLE sends key input to the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // END is the right edge in left-to-right layouts.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(view, params);
    }

    public void remove() {
        // WindowManager refuses to remove a view that is not attached, so call this only after
        // show.
        windowManager.removeView(view);
    }
}
