package app.network.util;

/**
 * WiFi 连接状态（影响测速）变化
 */
public interface SpeedListener {
    /**
     * state is the text describing the current WiFi connection state.
     */
    void onStateChanged(String state);
}
