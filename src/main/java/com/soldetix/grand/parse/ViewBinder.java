/*
 * Binds ButterKnife-annotated fields on invoker to views inside host, picking the overload by the
 * host's runtime type.
 */
package com.soldetix.grand.parse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ViewBinder {
    public static Unbinder bind(Object invoker, Object host) {
        // Any other host type, including null, returns Unbinder.EMPTY without binding, so the
        // invoker's view fields stay unset.
        if (host instanceof Activity)
            return ButterKnife.bind(invoker, (Activity) host);
        else if (host instanceof View)
            return ButterKnife.bind(invoker, (View) host);
        else if (host instanceof Dialog)
            return ButterKnife.bind(invoker, (Dialog) host);
        else
            return Unbinder.EMPTY;
    }
}
