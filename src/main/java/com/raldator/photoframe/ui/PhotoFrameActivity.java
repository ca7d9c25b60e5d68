/*
 * Lists the device's images and videos from MediaStore in a three-column grid, lets the user
 * switch folders through a popup or take a new photo with the camera, then saves the chosen
 * photo's path and decoded size to preferences and opens PhotoFrameChooseActivity. initBaseView
 * starts a worker thread running loadPhotos, which queries the content resolver, groups the rows
 * into folders, puts an all-photos folder first and an optional all-videos folder second, and
 * passes them to a callback that posts grid items to the UI thread. The folders list, the
 * adapter's backing gridPhotos list and photoPath are shared between loading, folder switching and
 * the camera flow. The static permission helper must be set through startActivity before the
 * camera button can request its permission.
 */
package com.raldator.photoframe.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photoframe.util.photoutil.MediaSelectorFile;
import com.raldator.photoframe.util.photoutil.MediaSelectorFolder;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.features.photoframe.callback.PhotoFramePermissionRequest;

import photolib.frame.gallery.common.FolderPopup;
import photolib.frame.gallery.common.MediaLoader;
import photolib.frame.gallery.common.PhotoGridAdapter;
import photolib.frame.gallery.common.PhotoItem;
import photolib.frame.gallery.common.Utils;
import photolib.image.decode.common.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoFrameActivity extends BFYBaseActivity {

    /**
     * Stays null until the first load finds files. Index 0 is the all-photos folder, whose first
     * file is the camera placeholder; showFolderPopup does nothing while this is null.
     */
    List<MediaSelectorFolder> folders;
    /**
     * Backing list handed to the adapter by reference, so it is only changed on the main thread
     * and each change is followed by notifyDataSetChanged.
     */
    ArrayList<PhotoItem> gridPhotos = new ArrayList<>();

    private PhotoGridAdapter adapter;

    MediaLoader mediaLoader;


    TextView titleText;
    ImageView cancelButton;
    TextView loadingTips;
    ImageView testImage;

    RecyclerView photoList;
    ConstraintLayout cameraLayout;

    /**
     * loadPhotos reads only this loader's context, for getContentResolver, and its static query
     * constants.
     */
    public PhotoFrameActivity() {
        mediaLoader = new MediaLoader(this);
    }


    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_frame;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The camera's photo path outlives a recreation while the camera app is in front.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The security notice is hidden when SecurityVerify accepts this package name together
        // with the "security" extra that startActivity puts on the intent, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(
                SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE
        );
        setBarForWhite();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int h_screen = dm.heightPixels;

        // The query walks every cursor row and checks each file on disk, so it runs off the main
        // thread; results come back to the UI only through runOnUiThread in the callback.
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                loadPhotos();
            }
        });
        thread.start();

        bindViews();
        setupAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by openCamera. photoPath was set in createImageFile before
        // the camera started, or restored from the saved state.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 处理拍照结果
            Log.i("onActivityResult", "onActivityResult: " + photoPath);
            openFrameScreen(photoPath);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "取消照片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onActivityResult still knows the camera's output file if the activity is
        // recreated while the camera app is in front.
        outState.putString("photoPath", photoPath);
    }

    @Override public void onPrepareCreate() { }

    @Override public void initAnylayerShow() { }


    // 加载所有照片的操作
    private void loadPhotos() {
        // 在这里加载所有的照片，并在页面中进行展示
        FolderCallback callback = new FolderCallback() {
            @Override
            public void onLoaded(List<MediaSelectorFolder> folders) {
                // A null list, or an empty one, shows the empty-album text instead of filling the
                // grid.
                if (folders != null && folders.size() > 0) {
                    // The first load takes over the list reference; any later load appends its
                    // folders to it.
                    if (PhotoFrameActivity.this.folders == null) {
                        PhotoFrameActivity.this.folders = folders;
                    } else {
                        PhotoFrameActivity.this.folders.addAll(folders);
                    }
                    // The grid's list is filled on the main thread, where the adapter reads it.
                    final ArrayList<PhotoItem> loaded = new ArrayList<>();
                    // 第一项是拍照占位，从1开始
                    for (int ii = 1; ii < PhotoFrameActivity.this.folders.get(0).files.size(); ii++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.path = PhotoFrameActivity.this.folders.get(0).files.get(ii).path;
                        if (PhotoFrameActivity.this.folders.get(0).files.get(ii).path != null && !PhotoFrameActivity.this.folders.get(0).files.get(ii).path.contains("jpush_uid"))
                            loaded.add(photoItem);
                    }
                    // When every path is filtered out, nothing is posted and the loading tip stays
                    // as it is.
                    if (loaded.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gridPhotos.addAll(loaded);
                                adapter.notifyDataSetChanged();
                                loadingTips.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingTips != null) {
                                loadingTips.setText("当前相册没有照片，先去拍摄~");
                            }
                        }
                    });
                }
            }
        };
        // Rows are limited by media type through SELECTION_ARGS and to a size above zero, newest
        // modification first, so every folder built below lists its files newest first.
        Cursor cursor = mediaLoader.context.getContentResolver()
                .query(MediaLoader.QUERY_URI, MediaLoader.PROJECTION, "media_type=? AND _size>0", MediaLoader.SELECTION_ARGS, "date_modified desc");
        // A null, closed or empty cursor skips grouping and reaches callback.onLoaded(null) at the
        // end.
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            List<MediaSelectorFile> allFiles = new ArrayList<>();
            List<MediaSelectorFolder> folderList = new ArrayList<>();
            List<MediaSelectorFile> videoFiles = new ArrayList<>();
            while (cursor.moveToNext()) {
                MediaSelectorFile file = new MediaSelectorFile();
                file.name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                file.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                file.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                // Rows with a blank name or path are skipped, and so are names ending in .gif.
                if (!TextUtils.isEmpty(file.name) && !TextUtils.isEmpty(file.path) && TextUtils.getTrimmedLength(file.name) != 0
                        && TextUtils.getTrimmedLength(file.path) != 0 && !file.name.endsWith(".gif")) {
                    file.size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                    // Width and height are read only from API 16; on older versions they keep
                    // their defaults.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        file.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                        file.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                    }
                    File imageFile = new File(file.path);
                    // Rows whose file is no longer on disk are dropped before grouping, so they
                    // appear in no folder.
                    if (imageFile.exists() && imageFile.isFile()) {
                        file.folderName = Utils.getParentFile(file.path).getName();
                        file.folderPath = Utils.getParentFile(file.path).getAbsolutePath();
                        // 3 is MediaStore's MEDIA_TYPE_VIDEO value, so every other type is treated
                        // as an image.
                        boolean isVideo = cursor.getInt(cursor.getColumnIndexOrThrow("media_type")) == 3;
                        file.isVideo = isVideo;
                        if (isVideo) {
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                            file.duration = duration;
                            // 只保留1秒到1小时之间的视频
                            if (duration >= 3600000L || duration < 1000L) {
                                continue;
                            }
                            videoFiles.add(file);
                        }
                        MediaSelectorFolder folder = new MediaSelectorFolder();
                        folder.path = file.folderPath;
                        // The lookup uses contains and indexOf, so it relies on
                        // MediaSelectorFolder equality with only path set on the probe. A new
                        // folder takes its first file as cover, which is the newest given the sort
                        // order.
                        if (folderList.size() > 0 && folderList.contains(folder) && folderList.indexOf(folder) >= 0) {
                            folderList.get(folderList.indexOf(folder)).files.add(file);
                        } else {
                            folder.name = file.folderName;
                            folder.files.add(file);
                            folder.coverPath = file.path;
                            folderList.add(folder);
                        }
                        allFiles.add(file);
                    }
                }
            }
            cursor.close();
            // If every row was filtered out, the method returns without calling the callback, so
            // neither the grid nor the empty text changes.
            if (allFiles.size() > 0) {
                MediaSelectorFile cameraItem = new MediaSelectorFile();
                cameraItem.isCamera = true;
                // The camera placeholder goes to index 0, so the cover below comes from index 1,
                // the newest real file.
                allFiles.add(0, cameraItem);
                MediaSelectorFolder allPhotosFolder = new MediaSelectorFolder();
                allPhotosFolder.path = "全部照片";
                allPhotosFolder.name = "全部照片";
                allPhotosFolder.coverPath = allFiles.get(1).path;
                allPhotosFolder.files.addAll(allFiles);
                allPhotosFolder.isAllPhotos = true;
                folderList.add(0, allPhotosFolder);
                if (videoFiles.size() > 0) {
                    MediaSelectorFolder allVideosFolder = new MediaSelectorFolder();
                    allVideosFolder.path = "全部视频";
                    allVideosFolder.name = "全部视频";
                    allVideosFolder.coverPath = videoFiles.get(0).path;
                    allVideosFolder.files.addAll(videoFiles);
                    allVideosFolder.isAllVideos = true;
                    // Puts the all-videos folder directly after all-photos, at index 1, ahead of
                    // the per-directory folders.
                    folderList.add(folderList.indexOf(allPhotosFolder) + 1, allVideosFolder);
                }
                // folderList holds at least the all-photos folder here, so the callback is reached
                // whenever allFiles was not empty.
                if (folderList.size() > 0) {
                    callback.onLoaded(folderList);
                    return;
                }
            }
            return;
        }
        if (cursor != null) {
            cursor.close();
        }
        callback.onLoaded(null);
    }


    private void setupAdapter() {
        // The adapter keeps a reference to gridPhotos, so later clear and addAll calls followed by
        // notifyDataSetChanged update what it shows.
        adapter = new PhotoGridAdapter(this, gridPhotos, new PhotoGridAdapter.OnItemClickListener() {
        });

        // 创建一个GridLayoutManager，指定每行显示的列数（这里设定为3）
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        photoList.setLayoutManager(layoutManager);
        // Must come before setAdapter, because RecyclerView throws if stable ids are changed once
        // the adapter has registered observers.
        adapter.setHasStableIds(true);
        photoList.setAdapter(adapter);
    }


    /**
     * 初始化VIEW
     */
    private void bindViews() {
        cameraLayout = findViewById(R.id.csl_camera);
        titleText = findViewById(R.id.tv_get_title);
        cancelButton = findViewById(R.id.iv_cancel);
        loadingTips = findViewById(R.id.tv_loading_tips);
        photoList = findViewById(R.id.rv_all_photo);
        testImage = findViewById(R.id.cl_photo_test);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.csl_camera) {
                    Utils.playClickEffect(cameraLayout);
                    // The camera opens only from the grant callback of the static helper; if the
                    // helper was never set through startActivity, this call fails.
                    getPermissionHelper().onRequestPermission(PhotoFrameActivity.this, "photo_frame_camera", "相机权限:用于开启相机进行拍摄。如您拒绝授权，则无法继续使用该功能", new String[]{Manifest.permission.CAMERA}, () -> {
                        onCameraPermissionGranted();
                    });
                } else if (v.getId() == R.id.tv_get_title) {
                    // Each tap on the title opens the folder popup, or closes it if it is already
                    // showing.
                    showFolderPopup(v);
                } else if (v.getId() == R.id.iv_cancel) {
                    Utils.playClickEffect(cancelButton);
                    finish();
                }
            }
        };
        cameraLayout.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);
        titleText.setOnClickListener(onClickListener);
    }

    private void onCameraPermissionGranted() {
        openCamera();
    }



    /**
     * Static, so it is shared by every instance; startActivity sets it before this activity is
     * launched.
     */
    private static PhotoFramePermissionRequest permissionHelper;
    /**
     * Set by createImageFile just before the camera starts, and restored from the saved state
     * after a recreation.
     */
    private String photoPath;
    private Bitmap frameBitmap;
    private FolderPopup folderPopup;

    // 打开相机
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to handle the capture intent, nothing happens and no file is created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile();

            } catch (Exception ex) {
                // 处理文件创建异常
                ex.printStackTrace();
            }
            // If createImageFile threw, the exception is printed and the camera is not started.
            if (imageFile != null) {
                // getUriForFile throws IllegalArgumentException unless a FileProvider is
                // registered with this authority and its paths cover the app's external pictures
                // directory.
                Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random digits after the prefix, so two photos taken in the same
        // second still get different files.
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    private static PhotoFramePermissionRequest getPermissionHelper() {
        return permissionHelper;
    }


    /**
     * The context must be a BFYBaseActivity, otherwise the cast throws ClassCastException. The
     * activity starts only from the grant callback for the storage permissions.
     */
    public static void startActivity(Context context, String security, PhotoFramePermissionRequest permissionHelper) {
        PhotoFrameActivity.permissionHelper = permissionHelper;
        Intent intent = new Intent(context, PhotoFrameActivity.class);
        intent.putExtra("security", security);
        getPermissionHelper().onRequestPermission((BFYBaseActivity) context, "heart_rate_camera", "存储权限:用于开启相册获取相册信息。如您拒绝授权，则无法继续使用该功能", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            context.startActivity(intent);
        });
    }


    /**
     * position indexes the same folders list shown by the popup. Position 0 skips the camera
     * placeholder, and every other folder copies all of its files into the grid.
     */
    private void showFolder(int position) {
        gridPhotos.clear();
        titleText.setText(folders.get(position).name);
        if (position == 0) {
            for (int ii = 1; ii < folders.get(position).files.size(); ii++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.path = folders.get(position).files.get(ii).path;
                gridPhotos.add(photoItem);
            }
        } else {
            for (int ii = 0; ii < folders.get(position).files.size(); ii++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.path = folders.get(position).files.get(ii).path;
                gridPhotos.add(photoItem);
            }
        }
        adapter.notifyDataSetChanged();
    }


    public void openFrameScreen(String photoPath) {
        // A null or empty path does nothing, and this activity stays open.
        if (photoPath != null && !photoPath.equals("")) {
            PreferenceUtil.put("userRahMenPicture", photoPath);
            // 保存照片路径及尺寸，再进入相框选择页
                frameBitmap = BitmapUtil.decodeScaled(photoPath, testImage.getWidth(), testImage.getHeight());
                if (frameBitmap != null) {
                PreferenceUtil.put("rahmenUserW",frameBitmap.getWidth());
                PreferenceUtil.put("rahmenUserH",frameBitmap.getHeight());
                }
        // finish right after the launch removes this screen, so pressing back in the chooser does
        // not return to the grid.
        startActivityForResult(new Intent(this,PhotoFrameChooseActivity.class),0);
        finish();
        }
    }


    private void showFolderPopup(View anchor) {
        // Before the photos are loaded there is no folder to list, and a tap does nothing.
        if (folders == null) {
            return;
        }
        // The popup is built once with a reference to folders; later taps only toggle whether it
        // is showing.
        if (folderPopup == null) {
            folderPopup = new FolderPopup(this, folders);
            folderPopup.listener = new FolderPopup.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    showFolder(position);
                }
            };
            folderPopup.show(anchor);
        } else {
            if (folderPopup.popupWindow.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(anchor);
            }
        }
    }


    /**
     * Called from loadPhotos on the worker thread, so any implementation must switch to the UI
     * thread itself before it touches views or gridPhotos.
     */
    private interface FolderCallback {
        void onLoaded(List<MediaSelectorFolder> folders);
    }
}
