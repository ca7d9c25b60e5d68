/*
 * Drives KeepService under Robolectric by starting it with intents whose "unLockDate" extra names
 * an event, then moving the main looper clock forward to run its delayed work. The first test
 * checks the foreground notification, the background flag that a "finish" event sets about ten
 * seconds later and that "intoApp" clears, the stored "unLockDate" preference, and that
 * foregroundState reads -1 once the service is destroyed. The second test sends a screen-off
 * broadcast and checks that BouncedService is started and one job is scheduled.
 */
package com.vr9.cv62.tvl.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeepServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same key serves as the event extra here and as the SPUtils key checked in the tests.
     */
    private static Intent event(String name) {
        return new Intent().putExtra("unLockDate", name);
    }

    @Test
    public void postsForegroundNotificationAndHandlesAppEvents() {
        KeepService service = Robolectric.buildService(KeepService.class, event("intoApp")).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(App.getAppInfo().title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(service.background);
        // With a default of 10, a missing key fails this check, so it passes only if 0 was stored.
        assertEquals(0L, SPUtils.getInstance().getLong("unLockDate", 10L));

        // Leaving the app: marked in the background ten seconds later.
        service.onStartCommand(event("finish"), 0, 2);
        // Nine seconds falls short of the ten-second delay, and two more make eleven, which is
        // past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(service.background);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(service.background);
        // With a default of 0, a missing key fails this check as well.
        assertNotEquals(0L, SPUtils.getInstance().getLong("unLockDate", 0L));
        service.onStartCommand(event("intoApp"), 0, 3);
        assertFalse(service.background);

        // Once destroyed, the ten-second poll stops: it no longer brings the notification back.
        service.onDestroy();
        // Eleven seconds covers one full ten-second poll period after destruction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(-1, service.foregroundState);
    }

    @Test
    public void screenOffRestartsHelpersAndIgnoresLaterUnlockTimer() {
        KeepService service = Robolectric.buildService(KeepService.class, event("intoApp")).create().startCommand(0, 1).get();
        // Cleared so that the next started service is the one the broadcast starts, not one
        // started earlier.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so the looper has to run it before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BouncedService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
        // After a screen broadcast, an unlock without "intoApp" no longer arms the timer.
        service.onStartCommand(event("unlock"), 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(service.background);
    }
}
