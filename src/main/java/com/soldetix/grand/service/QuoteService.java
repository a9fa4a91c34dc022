/*
 * Used in-process: a client binds, casts the IBinder to LocalBinder, calls getService, and then
 * calls registerListener.
 */
package com.soldetix.grand.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soldetix.grand.model.Stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Local service that hands quote pushes to its registered listeners.
 */
public class QuoteService extends Service {
    private final List<QuoteListener> listeners = new ArrayList<>();

    public interface QuoteListener {
        void updatePrices(List<Stats> stats);
    }

    public class LocalBinder extends Binder {
        public QuoteService getService() {
            return QuoteService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance. A
        // plain Binder like this only works for clients in the same process.
        return new LocalBinder();
    }

    public void registerListener(QuoteListener listener) {
        // There is no duplicate check, so registering one listener twice stores it twice.
        listeners.add(listener);
    }
}
