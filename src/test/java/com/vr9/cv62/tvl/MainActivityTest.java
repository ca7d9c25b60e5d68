/*
 * Exercises the main screen: launch, tab switching, exit on back, the notification guide, the
 * update and privacy markers, event-driven reminders and notification taps. main() builds
 * MainActivity and lets 400 ms of posted main-looper work run. config() points the bfy.config
 * system property at a fresh temporary properties file, and tearDown clears it. setUp re-enables
 * ButterKnife taps through TabsTest, because views are clicked directly.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.unlock.KeepService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import app.dependencies.core.shared.util.NotifyUtil;
import app.dependencies.core.shared.util.event.MessageEvent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws ReflectiveOperationException {
        TabsTest.enableTaps();
    }

    @After
    public void tearDown() {
        System.clearProperty("bfy.config");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each call writes a new file and repoints the property. A second call in one test therefore
     * replaces the configuration for activities built afterwards.
     */
    private static void config(String text) throws IOException {
        File file = File.createTempFile("bfy", ".properties");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        System.setProperty("bfy.config", file.getAbsolutePath());
    }

    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(400);
        return activity;
    }

    /**
     * Requires that, of the first four fragments, only the one at index is visible.
     */
    private static void assertShown(MainActivity activity, int index) {
        for (int k = 0; k < 4; k++) {
            assertEquals(k == index, activity.fragments.get(k).isVisible());
        }
    }

    @Test
    public void launcherOpensMainOnHomeAndTabsSwitchKeepingState() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Splash starts the keep service with extra "intoApp" right away. After one second of
        // looper time, it opens MainActivity and finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(KeepService.class.getName(), service.getComponent().getClassName());
        assertEquals("intoApp", service.getStringExtra("unLockDate"));
        idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity activity = main();
        assertTrue(ShadowLog.getLogsForTag("EventUtil").stream().anyMatch(l -> l.msg.equals("006-1.30600.0-new2")));
        assertTrue(activity.rbt_main_home.isChecked());
        assertShown(activity, 0);
        View homeView = activity.homeFragment.getView();
        int[] tabs = {R.id.rl_main_home, R.id.rl_main_two, R.id.rl_main_three, R.id.rl_main_setting};
        // Visits tabs 1, 2, 3 and back to 0, and only the settings tab checks its radio button.
        // The home fragment's view is the same object at the end, so switching shows and hides
        // fragments instead of rebuilding them.
        for (int k : new int[]{1, 2, 3, 0}) {
            activity.findViewById(tabs[k]).performClick();
            idle(10);
            assertShown(activity, k);
            assertEquals(k == 3, activity.rbt_main_setting.isChecked());
        }
        assertSame(homeView, activity.homeFragment.getView());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = main();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.press_exit_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The first press only toasts. Moving the stored press time back 2100 ms puts the second
        // press outside the two-second window, so it is treated as a new first press. The third
        // press follows at once and exits.
        activity.lastBackPressTime -= 2100;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Started services are cleared so the next one read is the one the exit starts, carrying
        // "finish".
        shadowOf(app).clearStartedServices();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals("finish", shadowOf(app).getNextStartedService().getStringExtra("unLockDate"));
    }

    @Test
    public void notificationGuideShowsOnceWhenNotificationsAreOff() {
        // With notifications disabled, the guide dialog shows on the first launch. A second launch
        // creates no new dialog, so the latest dialog is still the same object.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        main();
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        assertEquals(app.getString(R.string.notify_guide_content), shadowOf(guide).getMessage().toString());
        main();
        assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateBadgeReplacesPrivacyMarkerWhichShowsWhileStoredPolicyDiffers() throws IOException {
        // updateVersion 3 over appVersionCode 2 shows the update badge and leaves the privacy
        // marker INVISIBLE. With equal versions and a stored policy v1 that differs from the
        // configured v2, the badge hides and the marker shows.
        config("updateVersion=3\nappVersionCode=2\nPrivacyPolicy=v2\n");
        MainActivity activity = main();
        assertEquals(View.VISIBLE, activity.iv_new_update.getVisibility());
        assertEquals(View.INVISIBLE, activity.viewTag.getVisibility());
        config("updateVersion=2\nappVersionCode=2\nPrivacyPolicy=v2\n");
        PreferenceUtil.put("PrivacyPolicy", "v1");
        activity = main();
        assertEquals(View.INVISIBLE, activity.iv_new_update.getVisibility());
        assertEquals(View.VISIBLE, activity.viewTag.getVisibility());
        // The settings tab's privacy row stores the policy it shows.
        activity.findViewById(R.id.rl_main_setting).performClick();
        idle(10);
        activity.settingFragment.settingView.findViewById(R.id.tv_settings_privacy).performClick();
        // onResume is called by hand so the screen compares the policies again. The stored value
        // now equals v2, so the marker becomes GONE.
        activity.onResume();
        assertEquals(View.GONE, activity.viewTag.getVisibility());
    }

    @Test
    public void event3StartsTheRepeatingNotificationAnd2StopsIt() {
        main();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Event 3 schedules a notification that appears between 4 and 5.5 s later and keeps coming
        // back: after cancelling, one is posted again within 40 s. Event 2 stops the repetition,
        // so nothing is posted over the next 90 s.
        EventBus.getDefault().post(new MessageEvent(3));
        idle(4000);
        assertEquals(0, shadowOf(manager).size());
        idle(1500);
        assertEquals(1, shadowOf(manager).size());
        manager.cancelAll();
        idle(40000);
        assertEquals(1, shadowOf(manager).size());
        manager.cancelAll();
        EventBus.getDefault().post(new MessageEvent(2));
        idle(90000);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void notificationTapOpensNotifyUrlInUrlActivity() {
        // The local JSON supplies the notification's title and address, and it is cleared after
        // sending so later tests do not see it. Opening splash with the tap's saved intent sets
        // App.entryType to 1. The next MainActivity resets it to 0 and opens UrlActivity, which
        // loads the notice address in its web view.
        NotifyUtil.setLocalJson("{\"title\":\"t\",\"url\":\"http://127.0.0.1/notice\"}");
        NotifyUtil.sendNotification(app);
        NotifyUtil.localJson = null;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        assertEquals(1, App.entryType);
        MainActivity activity = main();
        assertEquals(0, App.entryType);
        Intent url = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), url.getComponent().getClassName());
        UrlActivity page = Robolectric.buildActivity(UrlActivity.class, url).setup().get();
        assertEquals("http://127.0.0.1/notice", shadowOf(page.webView).getLastLoadedUrl());
    }
}
