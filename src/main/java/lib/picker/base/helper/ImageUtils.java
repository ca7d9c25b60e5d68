package lib.picker.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.raldator.jigsawthree.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class ImageUtils {
    // elapsedRealtime of the last click; far in the past until the first one
    public static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * Gives the placeholder view at the top the status bar's height, so the content starts below it.
     */
    public static void adaptNotch(Activity activity, View notchView) {
        notchView.getLayoutParams().height = BarUtils.getStatusBarHeight();
        notchView.requestLayout();
    }

    public static void styleDoneButton(TextView button) {
        button.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static String buildSelectionSummary(Context context, Collection<String> selection) {
        return context.getString(R.string.picker_selected_j3, selection.size());
    }

    /**
     * True for a click within 500ms of the previous one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        // Updated on fast clicks too, so taps kept under 500ms apart all count as fast.
        lastClickTime = now;
        return fast;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes the image at the uri, or null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // A missing file throws FileNotFoundException, which is an IOException, so it also
            // gives null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is sized to the turned image. For example, 90 degrees turns 400×300 into
        // 300×400, and other angles enlarge it. Filtering smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
