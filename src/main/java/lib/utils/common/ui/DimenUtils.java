package lib.utils.common.ui;

import android.content.res.Resources;

public class DimenUtils {

    /**
     * dp to whole pixels of the device's screen, rounded.
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.625 is 26.25 px, and
        // 26.75 is cut to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The same conversion under the name the jigsaw views call.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
