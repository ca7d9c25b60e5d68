package app.network.util;

/**
 * 最近一次测速结果：延迟(ms)、下载和上传速度(MB/s)
 */
public class SpeedResult {
    /**
     * Zero until a test stores results; a failed measurement stores 0.
     */
    public static double delay;
    public static double download;
    public static double upload;
}
