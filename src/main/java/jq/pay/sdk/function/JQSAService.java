package jq.pay.sdk.function;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import jq.pay.sdk.floating.side.SideFloatItem;

/**
 * Service hosting a side floating window. Binding is not supported, so onBind returns null.
 */
public class JQSAService extends Service {
    private SideFloatItem floatWindow;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FloatService", "onCreate() executed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        floatWindow.remove();
        Log.i("FloatService", "onDestroy() executed");
    }

    /**
     * 该方法内进行悬浮窗的创建与展示
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FloatService", "onStartCommand() executed");

        // Each start command builds a new SideFloatItem in place of the last. A failure is only
        // printed.
        try {
            // A repeated start replaces the window it showed before.
            if (floatWindow != null) {
                floatWindow.remove();
            }
            floatWindow = new SideFloatItem(this.getApplicationContext());
            floatWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The superclass result decides how the system restarts this service.
        return super.onStartCommand(intent, flags, startId);
    }

}
