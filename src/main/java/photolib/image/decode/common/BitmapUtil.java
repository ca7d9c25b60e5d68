package photolib.image.decode.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Decodes the file, halving its size while it stays at least the requested size; a size of 0
     * (a view not laid out yet) decodes the file at full size. Returns null when it cannot decode.
     */
    public static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true;
        decode(path, options);
        options.inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Halving goes on while the next halving would still meet both sizes. For example, a
            // 4000x3000 file asked at 1000x700 gets a sample size of 4 (1000x750), because 8 would
            // give a width of only 500. If the bounds pass fails, the size stays negative and the
            // loop does not run.
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
        }
        // Must be cleared, or the second pass also decodes only the size and returns no bitmap.
        options.inJustDecodeBounds = false;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
