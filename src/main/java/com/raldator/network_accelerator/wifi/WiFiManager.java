/*
 * Keeps a receiver registered on the application context for Wi-Fi scan, state, network and
 * supplicant broadcasts. Each is forwarded to whichever static listener a screen has set, and a
 * null listener drops its events. getInstance also stores the system WifiManager in
 * WifiHelper.wifiManager, which the receiver and getConnectionInfo read, so it must run before
 * either is used.
 */
package com.raldator.network_accelerator.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.network.util.ResultListener;
import app.network.util.SpeedListener;
import app.network.util.WifiHelper;
import app.network.util.WifiListener;

/**
 * 监听系统 WiFi 广播，转给当前界面设置的监听
 */
public class WiFiManager {
    public static ResultListener resultListener;
    public static WifiListener wifiListener;
    public static SpeedListener speedListener;

    private static WiFiManager instance;
    private final Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                if (resultListener != null) {
                    resultListener.onScanResults(WifiHelper.wifiManager.getScanResults());
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if (wifiListener != null) {
                    // A missing extra reads as 0, which is not WIFI_STATE_ENABLED, so it is
                    // reported as disabled.
                    wifiListener.onWifiEnabled(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED);
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                if (wifiListener != null) {
                    wifiListener.onWifiChanged(getConnectionInfo().getSSID());
                }
            } else if (speedListener != null) {
                speedListener.onStateChanged(String.valueOf(intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE)));
            }
        }
    };

    private WiFiManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public static WiFiManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance, with its own registration, is made when none exists or the application
        // context differs from the stored one.
        if (instance == null || instance.context != app) {
            instance = new WiFiManager(app);
        }
        WifiHelper.wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        return instance;
    }

    /** Null on a device without a Wi-Fi service. */
    public WifiInfo getConnectionInfo() {
        return WifiHelper.wifiManager != null ? WifiHelper.wifiManager.getConnectionInfo() : null;
    }
}
