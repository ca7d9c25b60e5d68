/*
 * Starts the photo-to-jigsaw flow. A static entry point works out which storage and camera
 * permissions are still missing and asks the supplied permission helper for them. It passes a
 * callback that configures the shared picker state in ImageLoaderHolder and opens
 * PhotoPickerActivity for up to three images. The selection callback stored there later launches
 * PuzzleActivity with the chosen paths. The activity itself only inflates its layout, keeps the
 * screen on and applies a white bar style.
 */
package com.raldator.jigsawthree.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.imagepicker.activity.PhotoPickerActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.picker.base.helper.ActivityImageLoader;
import lib.picker.base.helper.ImageUtils;
import lib.picker.base.helper.PickerConfig;
import lib.picker.base.helper.ImageLoaderHolder;
import lib.picker.base.helper.PickerInitializer;
import app.features.jigsaw.callback.JigsawPermissionRequest;

import java.io.Serializable;

public class JigsawActivity extends BFYBaseActivity {

    /**
     * Static copy of the security argument, assigned before the permission request, so it holds
     * the last value passed even if the callback never runs.
     */
    public static String security;

    public static void startActivity(Activity activity, String security, JigsawPermissionRequest permissionHelper) {
        String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
        String[] cameraPermissions = {Manifest.permission.CAMERA,};
        String[] checkPermissions = new String[0];
        String reason = "";
        // Builds the request from what is missing: with both groups missing, all three permissions
        // and a combined reason; with one group missing, just that group; with nothing missing,
        // checkPermissions stays an empty array.
        if (!ImageUtils.hasPermissions(activity, storagePermissions) && !ImageUtils.hasPermissions(activity, cameraPermissions)) {
            Log.e("sdbujydb", "111111111");
            checkPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,};
            reason = "存储权限:用于您从相册选取照片以及将图片保存至系统相册\n\n相机权限：用于拍摄照片！";
        } else if (!ImageUtils.hasPermissions(activity, storagePermissions)) {
            checkPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            reason = "存储权限:用于您从相册选取照片以及将图片保存至系统相册";

        } else if (!ImageUtils.hasPermissions(activity, cameraPermissions)) {
            checkPermissions = new String[]{Manifest.permission.CAMERA};
            reason = "相机权限：用于拍摄照片！";
        }
        JigsawActivity.security = security;
        // The lambda runs only when the helper invokes it; the key string is passed through
        // unchanged.
        permissionHelper.onRequestPermission(activity, "photo_clean_storage", reason, checkPermissions, () -> {
            PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
            builder.context = activity.getApplicationContext();
            builder.imageLoader = new ActivityImageLoader(activity);
            PickerConfig pickerConfig = new PickerConfig(builder);
            // The config must be stored here, before the null check below, which throws if it is
            // absent.
            ImageLoaderHolder.config = pickerConfig;
            PickerInitializer.initialize(pickerConfig.context);
            int pickTextRes = R.string.general_send;
            // Receives the selected paths; counter is set before PuzzleActivity starts, so picking
            // two photos gives 2.
            ImageLoaderHolder.callback = selectedList -> {
                PuzzleActivity.counter = selectedList.size();
                Intent intent = new Intent(activity, PuzzleActivity.class);
                intent.putStringArrayListExtra("FILE_PATH", selectedList);
                activity.startActivity(intent);
            };
            ImageLoaderHolder.mode = 2;
            if (ImageLoaderHolder.config == null) {
                throw new IllegalArgumentException("you must call init() first");
            }
            // Open the photo picker for up to three images
            Intent pickerIntent = new Intent();
            // Extras read by the picker: four images per row, no camera tile, no preselection, and
            // the send string as the pick button text.
            pickerIntent.putExtra("PARAM_MAX_COUNT", 3);
            pickerIntent.putExtra("PARAM_MODE", 1);
            pickerIntent.putExtra("PARAM_SELECTED", (Serializable) null);
            pickerIntent.putExtra("PARAM_ROW_COUNT", 4);
            pickerIntent.putExtra("PARAM_SHOW_CAMERA", false);
            pickerIntent.putExtra("PARAM_CUSTOM_PICK_TEXT_RES", pickTextRes);
            pickerIntent.putExtra("PARAM_FILE_CHOOSE_INTERCEPTOR", (Parcelable) null);
            pickerIntent.putExtra("param_path", (String) null);
            pickerIntent.setClass(activity, PhotoPickerActivity.class);
            // security also travels with the intent, alongside the static field.
            pickerIntent.putExtra("security", security);
            // Request code 0; any result arrives in the calling activity's onActivityResult.
            activity.startActivityForResult(pickerIntent, 0);

        });
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_jigsaw_j3;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForWhite();

    }

    @Override
    public void initAnylayerShow() {
    }
}
