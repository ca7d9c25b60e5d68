package app.dependencies.core.shared.stats;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vr9.cv62.tvl.unlock.KeepService;

/** Logs an app event ("intoApp", "finish") and hands it to KeepService, starting it if needed. */
public final class Tracker {

    private Tracker() {
    }

    public static void record(Context context, String event) {
        Log.i("Tracker", event);
        // The event reaches KeepService under the "unLockDate" extra. Every call goes through
        // startService, whether or not the service is already running.
        context.startService(new Intent(context, KeepService.class).putExtra("unLockDate", event));
    }
}
