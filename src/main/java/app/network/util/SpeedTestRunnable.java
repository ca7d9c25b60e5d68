/*
 * Runs the download and upload stages of the speed test once the delay stage is done. It blocks on
 * the network, so it must run off the UI thread. Each stage posts its result to the UI thread to
 * move its dial. The last post clears the testing flags, stores both speeds in SpeedResult and
 * shows the result screen. An I/O failure gives that stage 0 and switches the final message to the
 * server-failed text.
 */
package app.network.util;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.network_accelerator.NetworkTestActivity;
import com.raldator.network_accelerator.R;
import com.raldator.network_accelerator.ui.CircularZoomLoadingAnim;
import com.raldator.network_accelerator.ui.DashboardView;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 测速：等延迟测完，再从测速服务器的 /download 下载、向 /upload 上传，按字节数和用时算 MB/s
 */
public class SpeedTestRunnable implements Runnable {
    public static final int MB = 1024 * 1024;
    public static final int UPLOAD_BYTES = MB;
    /**
     * Caps the download so that a fast or endless stream still finishes. The count can pass the
     * cap by up to 8191 bytes, one buffer less a byte.
     */
    private static final int MAX_DOWNLOAD_BYTES = 16 * MB;
    private final NetworkTestActivity activity;
    /**
     * Set by either stage on an I/O error and never cleared here. Setting it selects the
     * server-failed message.
     */
    private boolean failed;

    public SpeedTestRunnable(NetworkTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 最多等 20 秒
        for (int i = 0; i < 200 && !activity.finished; i++) {
            // An interrupt during the wait ends the run with no UI change. After 20 s without the
            // delay result, the speed stages start anyway.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        NetworkTestActivity.setSpeedTesting(activity, true);
        double download = download();
        // download() stops reading once the thread is interrupted, and this check keeps an
        // interrupted run from posting a partial result.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        activity.runOnUiThread(() -> {
            show(activity, activity.downloadLoading, activity.downloadNumberText, activity.downloadPointImage, DashboardView.SPEED_MARKS, download);
            activity.downloadForeImage.setVisibility(View.GONE);
            activity.uploadForeImage.setVisibility(View.VISIBLE);
            NetworkTestActivity.setDownloadFinished(activity, true);
        });
        double upload = upload();
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        activity.runOnUiThread(() -> {
            show(activity, activity.uploadLoading, activity.uploadNumberText, activity.uploadPointImage, DashboardView.SPEED_MARKS, upload);
            activity.uploadForeImage.setVisibility(View.GONE);
            NetworkTestActivity.setUploadFinished(activity, true);
            NetworkTestActivity.setSpeedTesting(activity, false);
            NetworkTestActivity.setTesting(activity, false);
            activity.stateText.setText(failed ? R.string.server_failed_network_accelerator : R.string.test_done_network_accelerator);
            // 保存结果，由 showTestResult 显示（加速前后）
            SpeedResult.download = download;
            SpeedResult.upload = upload;
            PreferenceUtil.put("is_load", true);
            // This post may run after the screen has been destroyed, so the result dialog is shown
            // only on a live activity. The values are stored either way.
            if (!activity.isDestroyed()) {
                activity.showTestResult();
            }
        });
    }

    private double download() {
        try {
            // Timing starts before the connection opens, so connection and header time count
            // against the speed.
            long start = SystemClock.elapsedRealtimeNanos();
            HttpURLConnection connection = NetUtils.open(activity, "/download");
            long bytes = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // The cap and the interrupt are checked before each read, so a read that is
                // already blocking is not cut short.
                for (int n; bytes < MAX_DOWNLOAD_BYTES && !Thread.currentThread().isInterrupted() && (n = in.read(buffer)) != -1; ) {
                    bytes += n;
                }
            }
            return megabytesPerSecond(bytes, start);
        } catch (IOException e) {
            failed = true;
            return 0;
        }
    }

    private double upload() {
        try {
            long start = SystemClock.elapsedRealtimeNanos();
            HttpURLConnection connection = NetUtils.open(activity, "/upload");
            connection.setDoOutput(true);
            // Declares the body length up front, so exactly UPLOAD_BYTES must be written. The loop
            // does this with 128 whole 8192-byte buffers of zeros.
            connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int sent = 0; sent < UPLOAD_BYTES; sent += buffer.length) {
                    out.write(buffer);
                }
            }
            // Reading the response code waits for the server to answer after taking the body, so
            // the timing covers the whole transfer.
            connection.getResponseCode();
            connection.disconnect();
            return megabytesPerSecond(UPLOAD_BYTES, start);
        } catch (IOException e) {
            failed = true;
            return 0;
        }
    }

    private static double megabytesPerSecond(long bytes, long startNanos) {
        // Divides megabytes by elapsed seconds: 16 MB read in 4 s gives 16 / 4.0 = 4.0 MB/s.
        return bytes / (double) MB / ((SystemClock.elapsedRealtimeNanos() - startNanos) / 1e9);
    }

    /**
     * 隐藏加载效果，显示数字，指针转到 value 在表盘刻度 marks 上的位置
     */
    static void show(NetworkTestActivity activity, CircularZoomLoadingAnim loading, TextView number, ImageView pointer, float[] marks, double value) {
        loading.setVisibility(View.GONE);
        number.setText(activity.twoDecimalFormat.format(value));
        number.setVisibility(View.VISIBLE);
        float angle = NetworkTestActivity.calculateDashboardAngle(activity, DashboardView.seekValue(marks, value));
        // Rotates from 0 about the pointer's centre to the dial angle for the value. fillAfter
        // keeps the pointer there after the 800 ms animation, and each call replaces the animation
        // stored on the activity.
        activity.rotateAnimation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.rotateAnimation.setDuration(800);
        activity.rotateAnimation.setFillAfter(true);
        pointer.startAnimation(activity.rotateAnimation);
    }
}
