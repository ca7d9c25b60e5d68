/*
 * Helpers for a path's parent directory and a click effect that scales to 90% and animates back
 * over 150 ms.
 */
package photolib.frame.gallery.common;

import android.view.View;

import java.io.File;

public class Utils {

    public static File getParentFile(String path) {
        return new File(path).getParentFile();
    }

    /**
     * 点击时缩小再弹回
     */
    public static void playClickEffect(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
