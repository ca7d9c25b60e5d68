package app.network.util;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * WiFi 扫描结果
 */
public interface ResultListener {
    /**
     * Gets the ScanResult list from one WiFi scan.
     */
    void onScanResults(List<ScanResult> results);
}
