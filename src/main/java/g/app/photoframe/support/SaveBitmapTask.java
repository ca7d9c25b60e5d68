/*
 * Each run ends in a callback: failed with a message if the insert yields no Uri or any step
 * throws, otherwise success once PictureHolder is set. The PNG is encoded once, and the same bytes
 * are both written and kept.
 */
package g.app.photoframe.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;
import com.raldator.photoframe.ui.PhotoFrameChooseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

/**
 * Writes the framed picture as a PNG to the gallery (Pictures), keeps its bytes in
 * PictureHolder.typeOnePicture for the save screen, then reports success or failure.
 */
public class SaveBitmapTask implements Runnable {
    private final Bitmap bitmap;
    private final String fileName;
    private final SaveCallback callback;

    public SaveBitmapTask(PhotoFrameChooseActivity.SaveHelper helper, Bitmap bitmap, String fileName, SaveCallback callback) {
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            byte[] bytes = png.toByteArray();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // From Android 10 the row names a folder relative to shared storage and MediaStore
            // places the file. Earlier versions need the absolute path in DATA, so the Pictures
            // directory is created first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
            }
            ContentResolver resolver = Utils.getApp().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                callback.failed("gallery insert refused");
                return;
            }
            // try-with-resources closes the stream even if write throws, and that exception is
            // reported through failed.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(bytes);
            }
            // Set only after the write succeeds, so a failed save leaves the holder as it was.
            PictureHolder.typeOnePicture = bytes;
            callback.success();
        } catch (Exception e) {
            callback.failed(String.valueOf(e));
        }
    }
}
