/*
 * Robolectric shadow of Toast that gives text toasts a view again, so code reading a toast's view
 * can find its text under android.R.id.message.
 */
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as a phone gives an app that targets SDK 29 or lower: with its own view, holding
 * the text in android.R.id.message. The host's SDK 35 gives none.
 */
@Implements(Toast.class)
public class LegacyTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The base shadow builds the toast. The only thing added here is the view, a TextView
        // holding the same text, so the toast's text and its view never differ.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
