/*
 * Network helpers for the accelerator screens: a tap debouncer, a label for the active connection,
 * and the factory for connections to the configurable speed-test server that both test runnables
 * use.
 */
package app.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.raldator.network_accelerator.R;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
    /** 测速服务器地址的设置项，默认值为 R.string.speed_server_network_accelerator */
    public static final String SPEED_SERVER = "speed_server";

    /**
     * Shared by every caller, so taps on different buttons count against each other.
     */
    private static long lastClickTime;

    /**
     * 500ms 内的重复点击返回 true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        // Updated even when a tap is rejected. Taps at 1000, 1300 and 1700 ms each come within 500
        // ms of the one before, so the second and third return true.
        lastClickTime = now;
        return gap >= 0 && gap < 500;
    }

    /**
     * 当前网络类型文字
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "移动网络";
        }
        // Any other connection type is shown by its system type name.
        return info.getTypeName();
    }

    /**
     * 打开到测速服务器 path 的连接（服务器地址取自设置）
     */
    public static HttpURLConnection open(Context context, String path) throws IOException {
        String server = PreferenceUtil.getString(SPEED_SERVER, context.getString(R.string.speed_server_network_accelerator));
        // The server and path are joined as they are. openConnection does not connect yet; the
        // caller's first read or response call does.
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        return connection;
    }
}
