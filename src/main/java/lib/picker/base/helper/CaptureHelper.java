/*
 * Starts the system camera so it writes a new JPEG, named by the current time, into the app's
 * external pictures directory. photoFile keeps that file for whoever handles result 1111.
 */
package lib.picker.base.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the system camera into photoFile; the result comes back as request 1111.
 */
public class CaptureHelper {
    public final Activity activity;
    public File photoFile;

    public CaptureHelper(Activity activity) {
        this.activity = activity;
    }

    public void capture() {
        photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".picker.provider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1111);
    }
}
