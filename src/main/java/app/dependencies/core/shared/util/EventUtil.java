package app.dependencies.core.shared.util;

import android.util.Log;

/** Analytics events: logged only, nothing is sent. */
public final class EventUtil {

    private EventUtil() {
    }

    public static void logEvent(String eventId) {
        // Tag "EventUtil". The id only reaches logcat.
        Log.i("EventUtil", eventId);
    }
}
