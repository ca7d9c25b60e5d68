/*
 * Posts the app's single local notification. setLocalJson stores the configured JSON, and each
 * sendNotification call reads it, saves its url and posts a notification whose tap reopens
 * SplashActivity.
 */
package app.dependencies.core.shared.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.application.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local notification. Its title, text and url come from the configured JSON
 * ({"title":..,"content":..,"url":..}), else the app's own title and text. A tap opens
 * SplashActivity with EXTRA_FROM_NOTIFY; the url is kept as the "notifyUrl" preference.
 */
public final class NotifyUtil {

    public static final String EXTRA_FROM_NOTIFY = "fromNotify";
    public static final String CHANNEL_ID = "local_notify";
    public static final int NOTIFY_ID = 1025;
    /**
     * Stays null until a valid JSON string is set. Invalid text also resets it to null, and then
     * the app's own title and text are used.
     */
    public static JSONObject localJson;

    private NotifyUtil() {
    }

    public static void setLocalJson(String json) {
        try {
            localJson = new JSONObject(json);
        } catch (JSONException e) {
            localJson = null;
        }
    }

    public static void sendNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are needed from Android O onward, and every call registers the
            // same id.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "notify", NotificationManager.IMPORTANCE_DEFAULT));
        }
        JSONObject json = localJson != null ? localJson : new JSONObject();
        // Written just before posting, so the saved url matches the newest notification. A JSON
        // object without a url saves an empty string.
        PreferenceUtil.put("notifyUrl", json.optString("url", ""));
        Intent intent = new Intent(context, SplashActivity.class).putExtra(EXTRA_FROM_NOTIFY, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A fixed request code combined with FLAG_UPDATE_CURRENT updates the extras of the
        // existing pending intent instead of adding another one. FLAG_IMMUTABLE is required from
        // Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Reusing NOTIFY_ID replaces any earlier notification, so only one is shown at a time.
        manager.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(json.optString("title", App.getAppInfo().title))
                .setContentText(json.optString("content", App.getAppInfo().content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
