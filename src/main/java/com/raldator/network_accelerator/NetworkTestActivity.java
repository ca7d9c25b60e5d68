/*
 * Runs a network test screen. On creation it shows any stored speed result with derived
 * "accelerated" figures, reduces Wi-Fi scan results to the strongest entry per SSID, sets the
 * network type labels and stores the connected SSID. It then posts a DelayTestRunnable for 500 ms
 * later and, when a network is active, starts a SpeedTestRunnable on a background thread. Both
 * runnables are handed this activity, whose flags the static setters can change. The activity sits
 * in WiFiManager's static listener fields from onResume until onPause, and onDestroy interrupts
 * the test thread.
 */
package com.raldator.network_accelerator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.network_accelerator.ui.CircularZoomLoadingAnim;
import com.raldator.network_accelerator.ui.DashboardView;
import com.raldator.network_accelerator.ui.DashboardView2;
import com.raldator.network_accelerator.ui.DashboardViewBlue;
import com.raldator.network_accelerator.wifi.WiFiManager;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;

import app.network.util.DelayTestRunnable;
import app.network.util.NetUtils;
import app.network.util.ResultListener;
import app.network.util.SpeedListener;
import app.network.util.SpeedResult;
import app.network.util.SpeedTestRunnable;
import app.network.util.WifiHelper;
import app.network.util.WifiListener;
import app.features.accelerator.callback.AccelerateCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NetworkTestActivity extends BFYBaseActivity implements ResultListener, WifiListener, SpeedListener {

    /**
     * Static, so every instance shares these, and other classes can reach them without a reference
     * to the activity.
     */
    public static int downloadProgress;
    public static int uploadProgress;

    /**
     * Up to two fraction digits with trailing zeros dropped: 3.456 becomes "3.46" and 3.0 becomes
     * "3".
     */
    public final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
    /**
     * At most one fraction digit: 12.34 becomes "12.3" and 70.04 becomes "70".
     */
    public final DecimalFormat oneDecimalFormat = new DecimalFormat("##.#");
    /**
     * Set true just before the speed test thread is created; the guard in initBaseView skips
     * starting another thread while it is true.
     */
    public boolean testing;
    public boolean speedTesting;

    List<String> ips = new ArrayList<>();
    List<Integer> ports = new ArrayList<>();

    public String networkType;

    public TextView stateNetworkText; // 网络状态标识
    public LinearLayout dataLayout; // 网络数据整体布局
    public TextView downloadText; // 下载速度文字
    public TextView uploadText; // 上传速度文字
    public TextView delayText; // 延迟文字
    // 加速后
    public TextView delayAccelerateText; // 延迟文字-加速后
    public TextView downloadAccelerateText; // 下载文字-加速后
    public TextView downloadAcceleratePercentText; // 下载优化率文字-加速后
    public TextView uploadAccelerateText; // 上传文字-加速后
    public TextView uploadAcceleratePercentText; // 上传优化率文字-加速后
    public TextView networkTypeText; // 网络类型文字
    public TextView networkTypeAccelerateText; // 网络类型-加速后
    public TextView wifiNameText; // 连接的wifi名称-当前界面跟随文字
    public CircularZoomLoadingAnim delayLoading; // 延迟加载效果
    public CircularZoomLoadingAnim downloadLoading; // 下载加载效果
    public CircularZoomLoadingAnim uploadLoading; // 上传加载效果
    public TextView stateText; // 加载状态文字
    public ImageView delayForeImage; // 延迟图示
    public ImageView downloadForeImage; // 下载图示
    public ImageView uploadForeImage; // 上传图示
    public ConstraintLayout testingLayout; // 检测布局
    public ConstraintLayout delayLayout; // 延迟布局
    public ConstraintLayout downloadSpeedLayout; // 下载速度布局
    public ConstraintLayout uploadSpeedLayout; // 上传速度布局
    //速度测试
    public Thread testThread;
    /**
     * These three flags, like testing and speedTesting, can be written through the static setters
     * below.
     */
    public boolean finished = false;
    public boolean downloadFinished = false;
    public boolean uploadFinished = false;

    public ImageView delayPointImage; // 延时指针
    public TextView delayNumberText; // 延时数字
    public DashboardView2 delayDashboard; // 延时仪表
    public RotateAnimation rotateAnimation; // 指针旋转动画

    public TextView wifiNameText2;

    public ImageView uploadPointImage; // 上传指针
    public DashboardViewBlue uploadDashboard; // 上传仪表
    public TextView uploadNumberText; // 上传数字

    public ImageView downloadPointImage; // 下载指针
    public DashboardView downloadDashboard; // 下载仪表
    public TextView downloadNumberText; // 下载数字

    /**
     * Only the first entry, fine location, is checked in initBaseView before the Wi-Fi state is
     * read.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * The app's own singleton wrapper, distinct from the platform WifiManager taken from
     * WifiHelper.
     */
    public WiFiManager wiFiManager;//wifi

    /**
     * Maps a value to a dial angle in degrees, piece by piece: 0.24 degrees per unit from 350 to
     * 550, then 0.96 per unit across each 50-wide band up to 700 (48 degrees per band), then 0.192
     * per unit. Traced: 350 gives 0, 550 gives 48, 600 gives 96, 700 gives 192 and 800 gives
     * 211.2. Values below 350 give negative angles, and the pieces meet at their edges, so the
     * curve has no jumps.
     */
    public static float calculateDashboardAngle(NetworkTestActivity activity, int seekValue) {
        float angle;
        if (seekValue > 700) {
            angle = 48 * 4 + (seekValue - 700) * 0.192f;
        } else if (seekValue > 650) {
            angle = 48 * 3 + (seekValue - 650) * (0.24f * 4);
        } else if (seekValue > 600) {
            angle = 48 * 2 + (seekValue - 600) * (0.24f * 4);
        } else if (seekValue > 550) {
            angle = 48 + (seekValue - 550) * (0.24f * 4);
        } else {
            angle = (seekValue - 350) * 0.24f;
        }
        return angle;
    }

    /**
     * Each setter assigns the flag and returns the same value, so a caller can set and test it in
     * one expression.
     */
    public static boolean setFinished(NetworkTestActivity activity, boolean value) {
        activity.finished = value;
        return value;
    }

    public static boolean setDownloadFinished(NetworkTestActivity activity, boolean value) {
        activity.downloadFinished = value;
        return value;
    }

    public static boolean setUploadFinished(NetworkTestActivity activity, boolean value) {
        activity.uploadFinished = value;
        return value;
    }

    public static boolean setTesting(NetworkTestActivity activity, boolean value) {
        activity.testing = value;
        return value;
    }

    public static boolean setSpeedTesting(NetworkTestActivity activity, boolean value) {
        activity.speedTesting = value;
        return value;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_network_test;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        ConstraintLayout csl_man = findViewById(R.id.csl_man);
        ConstraintLayout csl_data = findViewById(R.id.csl_data);
        dataLayout = findViewById(R.id.llt_data);
        wifiNameText2 = findViewById(R.id.tv_wifi_name_2);
        stateNetworkText = findViewById(R.id.tv_state_network);

        downloadText = findViewById(R.id.tv_download);
        uploadText = findViewById(R.id.tv_upload);
        delayText = findViewById(R.id.tv_delay);
        delayAccelerateText = findViewById(R.id.tv_delay_accelerate); // 延迟-加速
        TextView delayAcceleratePercentText = findViewById(R.id.tv_delay_accelerate_percent); // 延迟-优化率-加速
        downloadAccelerateText = findViewById(R.id.tv_download_accelerate); // 下载-加速
        downloadAcceleratePercentText = findViewById(R.id.tv_download_accelerate_percent); // 下载-优化率-加速
        uploadAccelerateText = findViewById(R.id.tv_upload_accelerate); // 上传-加速
        uploadAcceleratePercentText = findViewById(R.id.tv_upload_accelerate_percent); // 上传-优化率-加速
        networkTypeText = findViewById(R.id.tv_network_type);
        networkTypeAccelerateText = findViewById(R.id.tv_network_type_accelerate); // 网络类型-加速
        testingLayout = findViewById(R.id.csl_testing);
        wifiNameText = findViewById(R.id.tv_wifi_name);
        delayDashboard = findViewById(R.id.mDashboardView);
        delayPointImage = findViewById(R.id.iv_point); // 延时指针
        delayLoading = findViewById(R.id.circularzoom); // 延时加载
        delayNumberText = findViewById(R.id.tv_delay_number); // 延时数字
        delayLayout = findViewById(R.id.csl_delay);
        downloadDashboard = findViewById(R.id.dashboard_download);
        downloadPointImage = findViewById(R.id.iv_point_download); // 下载指针
        downloadNumberText = findViewById(R.id.tv_download_number); // 下载数字
        downloadLoading = findViewById(R.id.circularzoom_1); // 下载加载
        downloadSpeedLayout = findViewById(R.id.csl_download_speed);
        uploadDashboard = findViewById(R.id.dashboard_upload);
        uploadPointImage = findViewById(R.id.iv_point_upload); // 上传指针
        uploadNumberText = findViewById(R.id.tv_upload_number); // 上传数字
        uploadLoading = findViewById(R.id.circularzoom_2); // 上传加载
        uploadSpeedLayout = findViewById(R.id.csl_upload_speed);
        stateText = findViewById(R.id.tv_state);
        delayForeImage = findViewById(R.id.iv_delay_fore);
        downloadForeImage = findViewById(R.id.iv_download_fore);
        uploadForeImage = findViewById(R.id.iv_upload_fore);
        // The type is read here, again after the Wi-Fi check and once more at the end of this
        // method; the last read is what the labels finally show.
        networkType = NetUtils.getNetworkType(this);
        networkTypeText.setText(networkType);
        networkTypeAccelerateText.setText(networkType);


        // Shows the stored result of an earlier run before any new test starts.
        showTestResult();



        wiFiManager = WiFiManager.getInstance(this);
        // WifiHelper exposes a static platform WifiManager that may be null.
        WifiManager systemWifiManager = WifiHelper.wifiManager;
        // This is empty when the helper has no system WifiManager.
        List<ScanResult> results = systemWifiManager != null ? systemWifiManager.getScanResults() : new ArrayList<>();


        // For each non-empty SSID, keeps the scan result with the higher signal level on a 0 to 99
        // scale; on a tie the first one seen stays, because the comparison is strict. Example: for
        // two entries of one SSID at -70 dBm and -55 dBm, the -55 dBm one maps to the higher level
        // and replaces the other.
        Map<String, ScanResult> strongestBySsid = new HashMap<>();

        for (ScanResult result : results) {
            String ssid = result.SSID;

            // 过滤掉隐藏的 SSID
            if (TextUtils.isEmpty(ssid)) {
                continue;
            }
            if (strongestBySsid.get(ssid) == null) {
                strongestBySsid.put(ssid, result);
                continue;
            }
            ScanResult scanResult = strongestBySsid.get(ssid);
            if (WifiManager.calculateSignalLevel(scanResult.level, 100) < WifiManager.calculateSignalLevel(result.level, 100)) {
                strongestBySsid.put(ssid, result);
            }
        }

        // The list is rebuilt with one entry per SSID, in the map's iteration order, which HashMap
        // leaves unspecified.
        results = new ArrayList<>();
        for (Map.Entry<String, ScanResult> entry : strongestBySsid.entrySet()) {
            results.add(entry.getValue());
        }


        // Read before the permission check, so the SSID step below uses it whether or not location
        // access is granted.
        WifiInfo connectionInfo = wiFiManager.getConnectionInfo();

        // Without fine location this branch only logs and setup goes on. With it, a disabled Wi-Fi
        // radio brings a toast asking the user to switch Wi-Fi on.
        if (ContextCompat.checkSelfPermission(this, LOCATION_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            Log.e("4312412412", "finishCreateView:1 ");
        } else {
            systemWifiManager = WifiHelper.wifiManager;
            if (systemWifiManager != null && systemWifiManager.isWifiEnabled()) {
                networkType = NetUtils.getNetworkType(this);
                networkTypeText.setText(networkType);
                networkTypeAccelerateText.setText(networkType);
            } else {
                ToastUtils.showShort("未开启WIFI，请手动打开WIFI！");
            }
        }

        // A Handler built with no arguments binds to the calling thread's looper, here the UI
        // thread, so the delay test runs there 500 ms later whether or not a network turns out to
        // be connected.
        Handler handler = new Handler();
        handler.postDelayed(new DelayTestRunnable(this), 500);


        // The SSID is stored only once the supplicant has finished associating. Quotes are
        // stripped, so a quoted SSID is stored as bare text. Without Wi-Fi there is no info.
        if (connectionInfo != null && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            String ssid = connectionInfo.getSSID().replace("\"", "");
            if (ssid.contains("<unknown ssid>")) {
            }
            PreferenceUtil.put("wifi", connectionInfo.getSSID().replace("\"", ""));
        }
        // The data area is shown in every case, including when no network is connected.
        dataLayout.setVisibility(View.VISIBLE);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null check treats
        // that as not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();//获取当前激活的网络
        boolean isOpen = networkInfo != null && networkInfo.isConnectedOrConnecting();//判断是否连接成功
        // With no connection, the testing layout is hidden and no speed thread is started.
        if (!isOpen) {
            testingLayout.setVisibility(View.GONE);
            ToastUtils.showShort("网络未连接！");
        } else {
            Log.e("342142341", "startTesting:1 ");
            // Keeps a second speed thread from starting while testing is already true; the flag is
            // set true before the thread is created.
            if (!testing) {
                stateText.setText(getString(R.string.scannering));
                delayLoading.startLoading();
                delayLoading.setVisibility(View.VISIBLE);
                delayNumberText.setVisibility(View.INVISIBLE);

                downloadLoading.startLoading();
                downloadLoading.setVisibility(View.VISIBLE);
                downloadNumberText.setVisibility(View.INVISIBLE);

                uploadLoading.startLoading();
                uploadLoading.setVisibility(View.VISIBLE);
                uploadNumberText.setVisibility(View.INVISIBLE);

                new HashSet<String>();
                testing = true;

                Log.e("342142341", "startTesting:2");
                Log.e("342142341", "startTesting: 3");
                Log.e("342142341", "startTesting: 4");
                systemWifiManager = WifiHelper.wifiManager;
                // With Wi-Fi enabled the type labels read "WIFI:", but the network type read at
                // the end of this method replaces them.
                if (systemWifiManager != null && systemWifiManager.isWifiEnabled()) {

                    Log.e("342142341111", "startTesting: 5");
                    networkTypeText.setText("WIFI:");
                    networkTypeAccelerateText.setText("WIFI:");


                }

                // Resets the three panels to their default backgrounds and shows only the delay
                // illustration, with every loader spinning and every number hidden, giving the
                // tests a known starting display.
                delayLayout.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_default_download_network_accelerator));
                downloadSpeedLayout.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_default_download_network_accelerator));
                uploadSpeedLayout.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_default_upload_network_accelerator));


                delayForeImage.setVisibility(View.VISIBLE); // 延迟图示可见
                downloadForeImage.setVisibility(View.GONE);
                uploadForeImage.setVisibility(View.GONE);
                delayLoading.setVisibility(View.VISIBLE);
                downloadLoading.setVisibility(View.VISIBLE);
                uploadLoading.setVisibility(View.VISIBLE);
                delayNumberText.setVisibility(View.INVISIBLE);
                downloadNumberText.setVisibility(View.INVISIBLE);
                uploadNumberText.setVisibility(View.INVISIBLE);


                // SpeedTestRunnable is handed this activity and runs off the UI thread.
                testThread = new Thread(new SpeedTestRunnable(this));

                testThread.start();
            }
        }


        networkType = NetUtils.getNetworkType(this);

        Log.e("342142341111", "finishCreateView: " + networkType);
        networkTypeText.setText(networkType);
        networkTypeAccelerateText.setText(networkType);
        // isFastClick drops a tap that follows the previous one too closely, so rapid taps do not
        // act twice.
        findViewById(R.id.iv_test_back_network_accelerator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        // Opens the strategy screen on top of this one, behind the same fast-tap guard.
        findViewById(R.id.iv_accelerate_strategy_network_accelerator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(NetworkTestActivity.this, AccelerateStrategyActivity.class));
            }
        });

    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // interrupt only sets the thread's interrupt flag; the runnable stops only if it checks
        // that flag or is blocked in an interruptible call.
        if (testThread != null) {
            testThread.interrupt();
            testThread = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();


        // Refreshes both SSID labels, with quotes removed, once association has completed; before
        // the first initBaseView run wiFiManager is null and this step is skipped.
        if (wiFiManager != null) {

            WifiInfo connectionInfo = wiFiManager.getConnectionInfo();

            if (connectionInfo != null && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                String ssid = connectionInfo.getSSID().replace("\"", "");
                wifiNameText2.setText(connectionInfo.getSSID().replace("\"", ""));
                wifiNameText.setText(connectionInfo.getSSID().replace("\"", ""));

                if (ssid.contains("<unknown ssid>")) {

                } else {

                }
            }
        }

        // The listeners are static fields, so this registration stays in place until onPause
        // clears it.
        WiFiManager.resultListener = this;

        WiFiManager.wifiListener = this;

        WiFiManager.speedListener = this;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the static fields drops the references to this activity that WiFiManager holds.
        WiFiManager.resultListener = null;
        WiFiManager.wifiListener = null;
        WiFiManager.speedListener = null;
    }


    @Override
    public void onWifiPassword(String pass) {


    }

    @Override
    public void onScanResults(List<ScanResult> results) {
    }

    @Override
    public void onWifiEnabled(boolean enable) {
    }

    @Override// 更新已连接的 WiFi 名称
    public void onWifiChanged(String message) {

        // The labels take the SSID from the message, while the stored preference takes it from the
        // connection info. Both have quotes removed, and nothing changes unless association has
        // completed.
        WifiInfo connectionInfo = wiFiManager.getConnectionInfo();

        if (connectionInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            wifiNameText2.setText(message.replace("\"", ""));
            wifiNameText.setText(message.replace("\"", ""));

            PreferenceUtil.put("wifi", connectionInfo.getSSID().replace("\"", ""));
            if (message.contains("<unknown ssid>")) {
            } else {
            }

        }
    }

    @Override
    public void onStateChanged(String state) {
    }


    /**
     * 从 PreferenceUtil 中获取网络测试结果，并更新界面显示
     * PreferenceUtil.getBoolean("is_load", false) 检查是否已经加载完结果数据
     * PreferenceUtil.put("is_load", false) 将加载状态设为 false
     * 设置延迟、下载和上传速度文本
     * 使用 Math.abs() 确保延迟时间为正值
     * 设置加速后的延迟、下载和上传速度文本
     * 随机计算加速百分比
     * 如果下载速度不为 0，则计算并设置下载加速百分比
     * 如果上传速度不为 0，则计算并设置上传加速百分比
     */
    public final void showTestResult() {
        // The is_load flag controls the display and is reset to false at once, so a stored result
        // is shown once until the flag is set again.
        if (PreferenceUtil.getBoolean("is_load", false)) {
            Log.e("ef2323", "testFinish: " + SpeedResult.delay);
            PreferenceUtil.put("is_load", false);
            delayText.setText(twoDecimalFormat.format(SpeedResult.delay) + "ms");
            downloadText.setText(twoDecimalFormat.format(SpeedResult.download) + " MB/s");
            uploadText.setText(twoDecimalFormat.format(SpeedResult.upload) + " MB/s");

            // Each factor is 12 to 16, so the gain is 60 to 80 percent of the magnitude. Example:
            // a download of 10 MB/s with factor 14 gives a gain of 7, shown as 17 MB/s and 70%; a
            // delay of 40 ms with factor 12 gives 24, shown as 16ms.
            Random random = new Random();
            // 用12-16范围内的随机数乘以结果的1/20作为加速值
            double delayAccelerateValue = Math.abs(SpeedResult.delay) / 20.0 * (random.nextInt(5) + 12);
            double downloadAccelerateValue = Math.abs(SpeedResult.download) / 20.0 * (random.nextInt(5) + 12);
            double uploadAccelerateValue = Math.abs(SpeedResult.upload) / 20.0 * (random.nextInt(5) + 12);
            // The delay shrinks by its gain and uses its absolute value, while download and upload
            // grow by theirs from their signed values.
            delayAccelerateText.setText(twoDecimalFormat.format(Math.abs(SpeedResult.delay) - delayAccelerateValue) + "ms");
            downloadAccelerateText.setText(twoDecimalFormat.format(SpeedResult.download + downloadAccelerateValue) + " MB/s");
            uploadAccelerateText.setText(twoDecimalFormat.format(SpeedResult.upload + uploadAccelerateValue) + " MB/s");
            // A zero speed leaves the percentage text as it was, which would otherwise compute 0
            // divided by 0.
            if (SpeedResult.download != 0) {
                downloadAcceleratePercentText.setText(oneDecimalFormat.format(downloadAccelerateValue * 100 / Math.abs(SpeedResult.download)) + "%");
            }
            if (SpeedResult.upload != 0) {
                uploadAcceleratePercentText.setText(oneDecimalFormat.format(uploadAccelerateValue * 100 / Math.abs(SpeedResult.upload)) + "%");
            }
        }
    }


    /**
     * 启动NetworkTestActivity
     *
     * @param context 上下文对象
     * @param security 标识信息
     * @param callback 回调函数
     *
     * 该方法用于启动NetworkTestActivity，传入上下文对象、标识信息以及回调函数。
     */
    public static void launch(Context context, String security, AccelerateCallback callback) {
        // The security string is carried as the "security" Intent extra, and no flags are added to
        // the Intent.
        Intent intent = new Intent(context, NetworkTestActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }
}
