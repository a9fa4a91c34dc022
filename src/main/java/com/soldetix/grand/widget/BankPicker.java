/*
 * Wraps an AlertDialog single-choice list over the given names. The array is kept as given, so its
 * order is the order shown, and the index reported on a tap maps back into it.
 */
package com.soldetix.grand.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.Arrays;

/**
 * A one-choice list of banks; the chosen name goes to the listener.
 */
public class BankPicker {
    private final Activity activity;
    private final String[] banks;
    private BankPickerListener listener;

    public interface BankPickerListener {
        void onBankPicked(String name);
    }

    public BankPicker(Activity activity, String[] banks) {
        this.activity = activity;
        this.banks = banks;
    }

    public void setBankPickerListener(BankPickerListener listener) {
        this.listener = listener;
    }

    /** Shows the list with the given bank checked. */
    public void show(String selected) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(banks, Arrays.asList(banks).indexOf(selected), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the tapped row, so it indexes the same array that is shown.
                            listener.onBankPicked(banks[which]);
                        }
                        // The list closes as soon as a bank is chosen, even when no listener is
                        // set.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
