/*
 * Declares callbacks that each receive a Dialog, one for show and one for dismiss.
 */
package com.soldetix.grand.ui;

import android.app.Dialog;

public interface DialogListener {
    void onShow(Dialog dialog);
    void onDismiss(Dialog dialog);
}
