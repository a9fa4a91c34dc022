/*
 * The setters fill in version, url and force before show builds the dialog. Title, message and
 * buttons are fixed from version and force when show runs, but url is read only when the button is
 * tapped.
 */
package com.soldetix.grand.parse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Offers a newer version: the update button opens its download url. A forced update has no way
 * to put it off.
 */
public class UpdateDialog {
    private final Activity activity;
    private String url;
    private boolean force;
    private String version;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForce(Boolean force) {
        // A null Boolean counts as not forced.
        this.force = force != null && force;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Shows the offer; cancelable tells whether a tap outside closes it (never for a forced one). */
    public void show(boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(force ? "当前版本已停止使用，请更新后继续。" : "是否现在更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens url with whichever activity handles ACTION_VIEW for it. Nothing is
                        // downloaded by this class.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (!force) {
            // With a null listener the button just closes the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        // force wins over cancelable: show(true) on a forced update still cannot be closed by back
        // or by a tap outside.
        builder.setCancelable(cancelable && !force).show();
    }
}
