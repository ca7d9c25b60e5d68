/*
 * Centre-crop screen of the picker. start launches it for a result with the photo path and an
 * optional output path. onCreate decodes and shows the photo. Cancel finishes with no result set,
 * and done crops the largest centred square, writes it as a JPEG at quality 95, and returns its
 * absolute path under "crop_image" with RESULT_OK.
 */
package com.raldator.jigsawthree.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldator.jigsawthree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a photo and, on confirm, crops its centre square into param_path (or a new file in the
 * cache) and returns that path as "crop_image".
 */
public class CropImageActivity extends BasePickerActivity {

    public static void start(Activity activity, String path, int requestCode, String paramPath) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("param_path", paramPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_crop_image_j3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        ((ImageView) findViewById(R.id.iv_crop_image)).setImageBitmap(bitmap);
        findViewById(R.id.tv_crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_crop_done).setOnClickListener(v -> crop(bitmap));
    }

    private void crop(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square on the longer side. A 4000x3000 photo gives size 3000, an
        // x offset of (4000-3000)/2 = 500 and a y offset of 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        String paramPath = getIntent().getStringExtra("param_path");
        // Without param_path, the current time in milliseconds makes the file name distinct within
        // the app's cache directory.
        File out = paramPath != null ? new File(paramPath) : new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            // On a write error the screen stays open with no result, so the user can try again or
            // cancel.
            Toast.makeText(this, R.string.crop_failed_j3, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("crop_image", out.getAbsolutePath()));
        finish();
    }
}
