package app.dependencies.core.shared.util;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ScreenUtils;

public final class AppUtil {

    private AppUtil() {
    }

    /** No billing here: nobody is VIP. */
    public static boolean isVip() {
        // This always returns false, so no VIP-only branch ever runs.
        return false;
    }

    /** Height of the app's window area. */
    public static int getScreenHeight() {
        return ScreenUtils.getAppScreenHeight();
    }

    /** Height of the whole screen, system bars included. */
    public static int getRealScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // filter=true smooths the result; width and height must be positive.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
