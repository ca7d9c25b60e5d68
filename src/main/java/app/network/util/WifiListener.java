package app.network.util;

/**
 * WiFi 开关、连接变化
 */
public interface WifiListener {
    /**
     * enable is the new state of the WiFi switch.
     */
    void onWifiEnabled(boolean enable);

    void onWifiChanged(String message);

    void onWifiPassword(String pass);
}
