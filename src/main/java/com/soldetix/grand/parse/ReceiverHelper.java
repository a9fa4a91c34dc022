/*
 * Static wrappers around the Context receiver calls. They let a screen unregister during teardown
 * without knowing whether registration ever happened.
 */
package com.soldetix.grand.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers a receiver for one action, and unregisters it when it was registered.
 */
public class ReceiverHelper {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                // Context throws IllegalArgumentException for a receiver that is not registered,
                // including a second unregister of the same receiver. That case is ignored.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }
}
