/*
 * Measures latency to the speed-test server on a new thread. Back on the UI thread it stores the
 * result in SpeedResult.delay, moves the delay dial pointer and marks the delay stage finished,
 * which SpeedTestRunnable polls through activity.finished before it starts.
 */
package app.network.util;

import android.os.SystemClock;
import android.view.View;

import com.raldator.network_accelerator.NetworkTestActivity;
import com.raldator.network_accelerator.ui.DashboardView2;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 延迟测试：向测速服务器的 /ping 请求 PINGS 次，取平均往返时间
 */
public class DelayTestRunnable implements Runnable {
    private static final int PINGS = 3;
    private final NetworkTestActivity activity;

    public DelayTestRunnable(NetworkTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 没有开始检测（无网络）时不测
        if (!activity.testing) {
            return;
        }
        // The blocking requests run on their own thread, and only the view changes are posted back
        // with runOnUiThread.
        new Thread(() -> {
            double delay = measure();
            activity.runOnUiThread(() -> {
                SpeedResult.delay = delay;
                SpeedTestRunnable.show(activity, activity.delayLoading, activity.delayNumberText, activity.delayPointImage, DashboardView2.DELAY_MARKS, delay);
                activity.delayForeImage.setVisibility(View.GONE);
                activity.downloadForeImage.setVisibility(View.VISIBLE);
                NetworkTestActivity.setFinished(activity, true);
            });
        }).start();
    }

    /** 平均往返时间(ms)，服务器连不上时为 0 */
    private double measure() {
        long total = 0;
        for (int i = 0; i < PINGS; i++) {
            try {
                long start = SystemClock.elapsedRealtimeNanos();
                HttpURLConnection connection = NetUtils.open(activity, "/ping");
                connection.getResponseCode();
                connection.disconnect();
                total += SystemClock.elapsedRealtimeNanos() - start;
            } catch (IOException e) {
                // One failed ping abandons the whole measurement and returns 0, discarding pings
                // that were already timed.
                return 0;
            }
        }
        // Converts nanoseconds to milliseconds and averages them: pings of 30, 40 and 50 ms total
        // 120,000,000 ns, which gives 40.0.
        return total / 1e6 / PINGS;
    }
}
