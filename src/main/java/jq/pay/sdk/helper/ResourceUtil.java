/*
 * Looks up resource ids by name in the calling app's package; getIdentifier returns 0 when no
 * layout or view has that name.
 */
package jq.pay.sdk.helper;

import android.content.Context;

public class ResourceUtil {

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout",
                context.getPackageName());
    }

    public static int getViewId(Context context, String viewName) {
        return context.getResources().getIdentifier(viewName, "id",
                context.getPackageName());
    }
}
