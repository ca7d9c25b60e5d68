package com.vr9.cv62.tvl.unlock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started by KeepService's screen broadcasts: brings KeepService back when it is not running. */
public class BouncedService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!KeepService.isServiceRunning(this, "KeepService")) {
            startService(new Intent(this, KeepService.class));
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
