package com.vr9.cv62.tvl.unlock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.application.App;

import com.blankj.utilcode.util.SPUtils;

import app.dependencies.core.shared.util.NotifyUtil;

import java.util.List;

public class KeepService extends Service {

    public boolean background, notificationsDisabled = false, receivedBroadcast = false;
    public ScreenStateReceiver screenReceiver;
    public Handler pollHandler = new Handler();//轮询
    public int lockTimes = -1; //被拉活次数
    public int unlockState = 0; // 延时任务的触发来源，为 1 时若已收到广播则不标记后台
    public boolean notifyLoaded;

    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the 10 s chain alive even if a later step throws; every other
            // start removes pending callbacks before posting, so only one chain runs.
            pollHandler.postDelayed(pollRunnable, 10000);//轮询10s
            // 通知未开启或前台服务未开启
            if (notificationsDisabled || foregroundState == -1) {
                startForegroundNotification();
            }
            Log.e("keepServiceTag", "long = " + SPUtils.getInstance().getLong("unLockDate", 10L));
            Log.e("keepServiceTag", "isBackground = " + background);
            if (background) {
                NotifyUtil.sendNotification(KeepService.this);
            }
        }
    };
    public Handler delayHandler = new Handler();//延时
    public Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            // State 1 comes from an unrecognised "unLockDate" extra; once any screen broadcast has
            // arrived, that path no longer marks the app as in the background.
            if (unlockState == 1) {
                if (!receivedBroadcast) {
                    background = true;
                    SPUtils.getInstance().put("unLockDate", System.currentTimeMillis());
                }
            } else {
                background = true;
                SPUtils.getInstance().put("unLockDate", System.currentTimeMillis());
            }
        }
    };
    public int foregroundState = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("hhc", "service: onCreate");

        // 解锁时间不为0，说明服务是被拉活的
        long unLockDate = SPUtils.getInstance().getLong("unLockDate", 10L);
        // The default of 10 means a missing key counts as a revival too; only the 0 stored on
        // "intoApp" marks a normal start.
        if (unLockDate != 0) {
            Log.e("hhc", "service: 被拉活");
            lockTimes = SPUtils.getInstance().getInt("tTimes", -1);
            background = true;
        }

        startForegroundNotification();

        registerScreenReceiver();

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        String packageName = getPackageName();
        // Looks for a process named exactly the package name and launches the app only when none
        // is listed.
        if (!isProcessRunning(am, packageName)) {
            Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                // CLEAR_TASK only takes effect together with NEW_TASK, which is not added here.
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntentForPackage);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("hhc", "service: onDestroy");
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        pollHandler.removeCallbacks(pollRunnable);
        foregroundState = -1;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("weibo", "onStartCommand" + lockTimes);
        // A null intent is the system restarting the service after START_STICKY, so it goes
        // straight to background mode and restarts polling.
        if (intent == null) {//拉活
            Log.e("hhc", "重新拉活");
            startForegroundNotification();
            delayHandler.removeCallbacks(unlockRunnable);
            background = true;
            pollHandler.removeCallbacks(pollRunnable);
            pollHandler.post(pollRunnable);
            return START_STICKY;
        }

        // 通知未开启或前台服务未开启
        if (notificationsDisabled || foregroundState == -1) {
            startForegroundNotification();
        }
        if (!notifyLoaded) {
            String localJson = BFYConfig.getOtherParamsForKey("notifyLocalJson", "");
            // notifyLoaded is set only for a non-empty value, so each start retries until the
            // config supplies the JSON.
            if (!localJson.equals("")) {
                notifyLoaded = true;
                NotifyUtil.setLocalJson(localJson);
            }
        }

        String message = intent.getStringExtra("unLockDate");
        if (message != null) {
            if (message.equals("jpush")) {
                startForegroundNotification();
                // lockTimes is -1 only before the first "jpush" message or a reset, so the
                // timestamp is stored once per cycle.
                if (lockTimes == -1) {//首次初始化次数
                    lockTimes = 0;
                    SPUtils.getInstance().put("unLockDate", System.currentTimeMillis());
                }
                //延时取消
                delayHandler.removeCallbacks(unlockRunnable);
                background = true;
            } else if (message.equals("intoApp")) {//进app取消延时
                delayHandler.removeCallbacks(unlockRunnable);
                background = false;
                // Storing 0 makes the next onCreate treat the service as a normal start rather
                // than a revival.
                SPUtils.getInstance().put("unLockDate", 0L);
                lockTimes = 0;
            } else if (message.equals("finish")) {
                delayHandler.removeCallbacks(unlockRunnable);
                unlockState = 2; // 退出
                // After 10 s without a cancelling "intoApp" or "jpush", unlockRunnable marks the
                // app as in the background and stamps the time.
                delayHandler.postDelayed(unlockRunnable, 10000);
                lockTimes = 0;
            } else {
                if (!receivedBroadcast) {
                    delayHandler.removeCallbacks(unlockRunnable);
                    unlockState = 1;
                    delayHandler.postDelayed(unlockRunnable, 10000);
                }
                lockTimes = 0;
            }
            // Read back as lockTimes in onCreate after a revival.
            SPUtils.getInstance().put("tTimes", lockTimes);//拉活后次数回0
        }
        pollHandler.removeCallbacks(pollRunnable);
        pollHandler.post(pollRunnable);
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent intent = new Intent(getApplicationContext(), KeepService.class);
        intent.setPackage(getPackageName());
        PendingIntent pending = PendingIntent.getService
                (getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Restarts this service 1 s after the task is removed; ELAPSED_REALTIME does not wake the
        // device, so the alarm can be held until it wakes.
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pending);
        super.onTaskRemoved(rootIntent);
    }

    public final void registerScreenReceiver() {
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, filter);
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        public String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Set by every screen broadcast and never cleared here, so later unrecognised messages
            // no longer post the delay.
            receivedBroadcast = true;
            Log.e("test11", "3");
            lastAction = intent.getAction();
            Log.e("hhc", "action=" + lastAction);

            // 拉活
            if (!isServiceRunning(KeepService.this, "BouncedService")) {
                KeepService.this.startService(new Intent(KeepService.this, BouncedService.class));
            }

            if (!isServiceRunning(KeepService.this, "MyJobService")) {
                MyJobService.schedule(context);
            }

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(lastAction)) {
                String reason = intent.getStringExtra("reason");
                Log.e("hhc", "reason=" + reason);
                // Close-dialog broadcasts whose reason mentions the screen, dream or lock are
                // ignored; any other reason, including none, starts the 10 s exit delay.
                if (reason == null || !(reason.contains("screen") || reason.equals("dream") || reason.equals("lock"))) {
                    delayHandler.removeCallbacks(unlockRunnable);
                    unlockState = 2;
                    delayHandler.postDelayed(unlockRunnable, 10000);
                }
            }
            if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                pollHandler.removeCallbacks(pollRunnable);
                pollHandler.post(pollRunnable);
            }
            if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                startForegroundNotification();
                pollHandler.removeCallbacks(pollRunnable);
                pollHandler.post(pollRunnable);
            }
            // 亮屏时不做处理
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
            }
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        if (TextUtils.isEmpty(className)) return false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 1000 running services are checked.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(1000);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // A substring match, so any service class whose name contains the given text counts as
            // running.
            if (serviceList.get(i).service.getClassName().contains(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public final boolean isProcessRunning(ActivityManager am, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo app : appProcessInfos) {
            Log.i("KeepLifeService", "进程名称: " + app.processName);
            if (TextUtils.equals(app.processName, packageName)) {
                return true;
            }
        }
        return false;
    }

    public final void startForegroundNotification() {
        // Refreshed on every call, so polling keeps retrying the foreground notification while
        // notifications are off.
        if (!NotificationManagerCompat.from(KeepService.this).areNotificationsEnabled()) {
            // 没有通知
            notificationsDisabled = true;
        } else {
            notificationsDisabled = false;
        }
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "1024" must match the builder's id below; recreating an existing
            // channel does not reset settings the user has changed.
            NotificationChannel notificationChannel = new NotificationChannel("1024", "notification channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("notification description");
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent nfIntent = new Intent(this, SplashActivity.class);
        nfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses the same id 1024 that startForeground posts with, so the old notification is
        // replaced rather than duplicated.
        notificationManager.cancel(1024);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"1024");
        builder
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(App.getAppInfo().title)
                .setContentText(App.getAppInfo().content)
                .setOngoing(true)
                .setVibrate(new long[]{0})
                .setDefaults(Notification.FLAG_AUTO_CANCEL)
                .setSound(null)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setChannelId("1024");
        startForeground(1024, builder.build());
        // 1 marks the service as foreground; onDestroy resets it to -1 so the next start posts the
        // notification again.
        foregroundState = 1;
    }
}
