package app.network.util;

import android.net.wifi.WifiManager;

/**
 * 系统 WifiManager（由 WiFiManager.getInstance 设置）
 */
public class WifiHelper {
    /**
     * Static and shared; it stays null until something assigns it.
     */
    public static WifiManager wifiManager;
}
