/*
 * Runs a full-screen photo picker that pairs an album photo grid with an embedded CameraX camera
 * in one nested scroll view, so the user can pick existing photos or take new ones. Two loaders
 * feed the screen: id 1 loads the photos of the current album into pickerHolder, and id 2 loads
 * the album list shown in a drop-down popup under the title. Each change to the selection goes
 * through refreshBottom, which keeps the bottom preview bar, the clear button and the camera-side
 * selection strip in step with pickerHolder.getSelected(). Captured photos are written to a folder
 * on external storage and are either returned at once (single-select) or appended to the selection
 * (multi-select). Results leave either through the static ImageLoaderHolder.callback or through
 * setResult in finishWithResult, depending on which button or activity result ends the screen.
 */
package com.raldator.jigsawthree.imagepicker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.imagepicker.FileChooseInterceptor;
import com.raldator.jigsawthree.imagepicker.model.Album;
import com.raldator.jigsawthree.imagepicker.util.PickerNestedScrollView;
import com.raldator.jigsawthree.imagepicker.util.PickerRecycleView;
import com.raldator.jigsawthree.imagepicker.widget.PickerBottomLayout;
import com.raldator.security.SecurityVerify;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;

import lib.picker.base.helper.AlbumListAdapter;
import lib.picker.base.helper.AlbumPicker;
import lib.picker.base.helper.AlbumPopupDismissListener;
import lib.picker.base.helper.BottomPreviewAdapter;
import lib.picker.base.helper.CaptureHelper;
import lib.picker.base.helper.GridSpacingDecoration;
import lib.picker.base.helper.ImageLoaderHolder;
import lib.picker.base.helper.ImagePickerCallback;
import lib.picker.base.helper.ImageUtils;
import lib.picker.base.helper.PickerAdapter;
import lib.picker.base.helper.PickerLoaderHolder;
import lib.picker.base.helper.SelectedPhotoAdapter;
import lib.utils.common.ui.DimenUtils;
import lib.utils.common.ui.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Photo picker screen: album grid, selection bar and an embedded camera.
 */
public class PhotoPickerActivity extends BasePickerActivity implements ImagePickerCallback {
    /**
     * Owns the photo loader (id 1), the grid adapter and the selected paths; most of the methods
     * here read the selection only through this holder.
     */
    public final PickerLoaderHolder pickerHolder = new PickerLoaderHolder();
    /**
     * Owns the album-list loader (id 2) and its adapter; initPicker fills in its activity, loader
     * manager, adapter and callback before the loader starts.
     */
    public final AlbumPicker albumPicker = new AlbumPicker();
    /**
     * Column count of the photo grid, taken from PARAM_ROW_COUNT and passed both to the
     * GridLayoutManager and to pickerHolder.init.
     */
    public int rowCount = 4;
    public FileChooseInterceptor fileChooseInterceptor;
    public PopupWindow albumPopup;
    public TextView clearText;
    /**
     * Upper limit on selected photos from PARAM_MAX_COUNT; a value of 1 switches many branches to
     * single-select behaviour, such as an immediate return after a camera shot and a hidden clear
     * button.
     */
    public int maxCount;
    public PickerBottomLayout bottomLayout;
    /**
     * PARAM_MODE value; 1 enables the bottom preview bar in refreshBottom, and 2 sends a
     * system-camera photo to CropImageActivity instead of returning it directly.
     */
    public int mode;
    public PickerNestedScrollView nestedScrollView;
    public ConstraintLayout bgBottomLayout;
    public View albumPopupView;
    public TextView titleText;
    /**
     * Y position of the last ACTION_DOWN on the title, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    public float touchDownY;
    public PickerRecycleView pickerRecycleView;
    /**
     * When true, a CaptureHelper is created and handed to pickerHolder; the result for request
     * code 1111 relies on that helper existing.
     */
    public boolean showCamera = false;
    public CaptureHelper captureHelper;
    public String paramPath;
    /**
     * Routes album picks from the popup list into updateAlbumTitle, which reloads the grid for the
     * chosen album.
     */
    public final AlbumPicker.Callback albumCallback = new AlbumCallback();
    /**
     * Called by the grid adapter on each selection change; it only calls refreshBottom.
     */
    public final PickerAdapter.OnSelectionChangedListener selectionListener = this::onSelectionChanged;
    public ConstraintLayout cameraSelectLayout;
    public RelativeLayout cameraPreLayout;
    public TextView cameraPreText;
    public LinearLayout cameraLineLayout;
    public ImageView flashIcon;
    public ImageView cameraLineIcon;
    public ImageView taskIcon;
    public ImageView changeCameraIcon;
    public ImageView cameraAnimaIcon;
    public ConstraintLayout cameraDoneLayout;
    public ImageView cameraDoneImage;
    public ConstraintLayout cameraOperationLayout;
    public PreviewView cameraPreview;
    /**
     * Set just before takePicture and cleared in both capture callbacks; onCapture and
     * onTakePictureConfirm do nothing while it is true.
     */
    public boolean capturing;
    public SelectedPhotoAdapter cameraSelectAdapter;
    /**
     * Target file of the most recent CameraX capture; onCameraCancel deletes it and
     * showDonePreview loads it.
     */
    public File cameraFile;
    public File cameraDir;
    public Camera camera;
    public ImageCapture imageCapture;
    /**
     * Single background thread on which CameraX delivers the capture callbacks, so those callbacks
     * post their UI work back with runOnUiThread.
     */
    public final ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ProcessCameraProvider cameraProvider;
    /**
     * Absolute path of the last photo that was saved; onTakePictureConfirm returns it or adds it
     * to the selection.
     */
    public String lastPhotoPath;
    public TextView cameraBackText;
    public ImageView taskSureIcon;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_photo_picker_j3;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the album popup is open, no touch reaches the activity's own views, so the grid
        // and camera cannot be used behind the list.
        if (albumPopup != null && albumPopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvSecurity = findViewById(R.id.tvSecurity);
        Log.e("asfasf", "asfa");
        // When the launching intent carries a security extra, SecurityVerify checks it against
        // this app's package name; if that check returns false, the tvSecurity view is made
        // visible, and the screen otherwise works as usual.
        if(getIntent()!=null && getIntent().getStringExtra("security")!=null) {
            Log.e("asfasf", "asfa2");
            if(!SecurityVerify.securityPackageName(this.getPackageName(), getIntent().getStringExtra("security")) ){
                Log.e("asfasf", "asfa3");
                tvSecurity.setVisibility(View.VISIBLE);
            }
        }
        ImageUtils.adaptNotch(this,findViewById(R.id.iv_notch));
        // Intent extras with their defaults: mode 1, max count 1, four columns and no camera cell,
        // so a bare intent gives a single-select picker.
        mode = getIntent().getIntExtra("PARAM_MODE", 1);
        maxCount = getIntent().getIntExtra("PARAM_MAX_COUNT", 1);
        paramPath = getIntent().getStringExtra("param_path");

        rowCount = getIntent().getIntExtra("PARAM_ROW_COUNT", 4);
        showCamera = getIntent().getBooleanExtra("PARAM_SHOW_CAMERA", false);
        initPicker();
        initCameraViews();
        TextView goToJigsaw = findViewById(R.id.tv_album_done);
        final TextView cameraTabText = findViewById(R.id.tv_camera_pre);
        // The launcher type set globally on ImageLoaderHolder only chooses labels: types 1 and 3
        // share one pair of texts, type 4 has its own, and every other value gets the default
        // jigsaw texts.
        final int launcherType = ImageLoaderHolder.launcherType;
        if (launcherType == 1) {
            goToJigsaw.setText(R.string.cut_pic_photo_select_make);
            cameraTabText.setText(R.string.photo_top_three_type1);
        } else if (launcherType == 4) {
            goToJigsaw.setText(R.string.avatar_photo_select_make);
            cameraTabText.setText(R.string.general_ok);
        } else if (launcherType == 3) {
            goToJigsaw.setText(R.string.cut_pic_photo_select_make);
            cameraTabText.setText(R.string.photo_top_three_type1);
        } else {
            goToJigsaw.setText(R.string.goto_jigsaw);
            cameraTabText.setText(R.string.photo_top_three);
        }
        ImageUtils.styleDoneButton(goToJigsaw);
        goToJigsaw.setOnClickListener(this::onDoneClick);
    }

    @Override
    public void onDestroy() {
        // Both loaders are destroyed by the same ids they were started with (2 for albums, 1 for
        // photos); shutdown lets a queued capture callback finish but accepts no new tasks.
        albumPicker.loaderManager.destroyLoader(2);
        pickerHolder.loaderManager.destroyLoader(1);
        cameraExecutor.shutdown();
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initPicker() {
        // Must run first because refreshBottom, called further down, uses cameraSelectLayout and
        // cameraSelectAdapter, which this call sets up.
        initCameraSelect();
        bottomLayout = findViewById(R.id.picker_bottom);
        pickerRecycleView = findViewById(R.id.recycler_view);
        RelativeLayout pickerTop = findViewById(R.id.picker_top);
        clearText = findViewById(R.id.tv_clear);
        clearText.setOnClickListener(this::onClearClick);
        bgBottomLayout = findViewById(R.id.bg_picker_bottom);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bgBottomLayout.getLayoutParams();
        // The bottom bar background is taller for multi-select so it can hold the preview strip;
        // with width 375 units the height is 190 units versus 108.
        layoutParams.dimensionRatio = maxCount > 1 ? "375:190" : "375:108";
        bgBottomLayout.setLayoutParams(layoutParams);
        // The span count equals rowCount, so with the default of 4 each grid row shows four
        // photos.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, rowCount);
        pickerRecycleView.setLayoutManager(gridLayoutManager);
        pickerRecycleView.addItemDecoration(new GridSpacingDecoration());
        // blank spacer appended below the grid
        View footerView = new View(this);
        RecyclerView.LayoutParams footerParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(100.0F));
        footerView.setLayoutParams(footerParams);
        // The footer adds 100dp of empty space after the last
        // grid row so the bottom bar does not cover the last photos. The notify is needed only if
        // the adapter was attached before the footer was added.
        pickerRecycleView.footerViews.add(footerView);
        RecyclerView.Adapter innerAdapter = pickerRecycleView.innerAdapter;
        if (innerAdapter != null) {
            innerAdapter.notifyDataSetChanged();
        }

        // Stays null unless the camera cell is enabled, so pickerHolder.init receives null and the
        // grid has no capture entry.
        CaptureHelper captureHelper = null;
        if (showCamera) {
            this.captureHelper = new CaptureHelper(this);
            captureHelper = this.captureHelper;
        }
        pickerHolder.init(this, pickerRecycleView, selectionListener, maxCount, rowCount, mode, captureHelper);
        // The grid starts on the all-photos album, and the same Album object is passed to the
        // loader under ARGS_ALBUM.
        pickerHolder.currentAlbum = new Album(Album.ALBUM_ID_ALL, -1L, getString(Album.ALBUM_NAME_ALL), 0L, "");
        Bundle albumArgs = new Bundle();
        albumArgs.putParcelable("ARGS_ALBUM", pickerHolder.currentAlbum);
        pickerHolder.loaderManager.initLoader(1, albumArgs, pickerHolder);

        fileChooseInterceptor = getIntent().getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");

        // An empty preselection list is treated like a missing one, so the adapter's selectedPaths
        // is only replaced when at least one path was passed in.
        ArrayList<String> selected = getIntent().getStringArrayListExtra("PARAM_SELECTED");
        if (selected == null || selected.isEmpty()) {
            selected = null;
        }
        if (selected != null) {
            PickerAdapter pickerAdapter = pickerHolder.adapter;
            pickerAdapter.selectedPaths = selected;
            pickerAdapter.notifyDataSetChanged();
        }
        // A missing PARAM_CUSTOM_PICK_TEXT_RES gives 0, which is passed on to the bottom layout
        // as-is.
        int customPickTextRes = getIntent().getIntExtra("PARAM_CUSTOM_PICK_TEXT_RES", 0);
        bottomLayout.setCustomPickText(customPickTextRes);
        refreshBottom();

        pickerTop = findViewById(R.id.picker_top);
        // The popup content is inflated once and reused; the PopupWindow itself is only built on
        // the first tap on the title.
        albumPopupView = View.inflate(this, R.layout.dialog_system_album_j3, null);
        ListView listView = albumPopupView.findViewById(R.id.listView);
        albumPicker.activity = this;
        albumPicker.loaderManager = getLoaderManager();
        AlbumListAdapter albumAdapter = albumPicker.adapter = new AlbumListAdapter(this, null);
        albumPicker.callback = albumCallback;
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(albumPicker);
        // Starts album loading at once, so the list is usually filled before the popup is first
        // opened.
        albumPicker.loaderManager.initLoader(2, null, albumPicker);

        titleText = findViewById(R.id.tv_title);
        titleText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 20 pixels vertically of the press counts as a tap; a
                        // longer vertical move is left to the nested scroll view that also watches
                        // this title.
                        if (Math.abs(event.getY() - touchDownY) < 20) {
                            if (albumPopup == null || !albumPopup.isShowing()) {
                                int[] location = new int[2];
                                View top = findViewById(R.id.recycler_view);
                                top.getLocationOnScreen(location);
                                // The popup fills the screen from the top edge of the grid
                                // downwards; for example a screen height of 2000 px and a grid top
                                // of 400 px gives a popup height of 1600 px, and the height is
                                // recomputed on each open because the grid moves as the page
                                // scrolls.
                                int actualTop = location[1];

                                if (albumPopup == null) {
                                    albumPopup = new PopupWindow(albumPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - actualTop);

                                    albumPopup.setOnDismissListener(new AlbumPopupDismissListener(PhotoPickerActivity.this));

                                    albumPopup.setOutsideTouchable(true);
                                    albumPopup.setTouchable(true);
                                    albumPopup.setFocusable(true);
                                } else {
                                    albumPopup.setHeight(ScreenUtils.getScreenHeight() - actualTop);
                                }
                                titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_down_1, 0);
                                albumPopup.showAsDropDown(findViewById(R.id.recycler_view));
                            } else {
                                // With a null album, updateAlbumTitle only switches the arrow icon
                                // back; it neither reloads nor dismisses anything.
                                updateAlbumTitle(PhotoPickerActivity.this,null);
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the title's other touch handling
                // still gets every event.
                return false;
            }
        });

        nestedScrollView = findViewById(R.id.nested_scroll);
        nestedScrollView.setTitleView(titleText);
        nestedScrollView.setPickerRecycleView(pickerRecycleView);
        nestedScrollView.setScrollChangedListener(new PickerNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrolly) {
                // Past a 152dp threshold t, the fade progress is p = (scrolly - t) / (height - t);
                // the background shows 1 - p, the camera tab 1 - 2p, and the camera controls and
                // selection strip p. For example height - t = 1000 px and scrolly - t = 250 px
                // give 0.75, 0.5 and 0.25 alpha.
                if (scrolly > DimenUtils.dpToPx(152.0F)) {
                    bgBottomLayout.setAlpha(1 - (1 / (float) (nestedScrollView.getHeight() - DimenUtils.dpToPx(152.0F))) * (float) (scrolly - DimenUtils.dpToPx(152.0F)));
                    cameraPreLayout.setAlpha(1 - (1 / (float) (nestedScrollView.getHeight() - DimenUtils.dpToPx(152.0F))) * (float) (scrolly - DimenUtils.dpToPx(152.0F)) * 2);
                    cameraOperationLayout.setAlpha((1 / (float) (nestedScrollView.getHeight() - DimenUtils.dpToPx(152.0F))) * (float) (scrolly - DimenUtils.dpToPx(152.0F)));
                    cameraSelectLayout.setAlpha((1 / (float) (nestedScrollView.getHeight() - DimenUtils.dpToPx(152.0F))) * ((float) (scrolly - DimenUtils.dpToPx(152.0F))));
                } else if (scrolly >= nestedScrollView.getHeight() - DimenUtils.dpToPx(152.0F)) {
                    cameraPreLayout.setAlpha(0);
                    cameraPreLayout.setVisibility(View.GONE);
                } else {
                    bgBottomLayout.setAlpha(1);
                    cameraPreLayout.setAlpha(1);
                    cameraPreLayout.setVisibility(View.VISIBLE);
                    cameraOperationLayout.setAlpha(0);
                }
                // A fully faded background is hidden; otherwise it is shown only while at least
                // one photo is selected.
                if (bgBottomLayout.getAlpha() == 0) {
                    bgBottomLayout.setVisibility(View.GONE);
                } else {
                    bgBottomLayout.setVisibility(pickerHolder.getSelected().size() > 0 ? View.VISIBLE : View.GONE);
                }
                // The camera-side selection strip never appears in single-select mode and, like
                // the background, only while something is selected.
                if (cameraSelectLayout.getAlpha() == 0 || maxCount == 1) {
                    cameraSelectLayout.setVisibility(View.GONE);
                } else {
                    cameraSelectLayout.setVisibility(pickerHolder.getSelected().size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(this::onBackClick);
    }

    /**
     * Static so that AlbumCallback and the touch listener can both call it with an explicit
     * activity. A non-null album sets the title text, restarts loader 1 with that album so the
     * grid reloads, and closes the popup if it is open.
     */
    public static void updateAlbumTitle(PhotoPickerActivity activity, Album album) {
        activity.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_top_1, 0);
        if (album != null) {
            activity.titleText.setText(album.displayName);
            Bundle albumArgs = new Bundle();
            albumArgs.putParcelable("ARGS_ALBUM", album);
            activity.pickerHolder.loaderManager.restartLoader(1, albumArgs, activity.pickerHolder);
            if (activity.albumPopup != null && activity.albumPopup.isShowing()) {
                activity.albumPopup.dismiss();
            }
        }
    }

    private void onSelectionChanged(String path) {
        refreshBottom();
    }

    public final void refreshBottom() {
        // A background that is partly faded by scrolling stays hidden here; only at full alpha
        // does its visibility follow the selection size.
        if (bgBottomLayout.getAlpha() < 1) {
            bgBottomLayout.setVisibility(View.GONE);
        } else {
            bgBottomLayout.setVisibility(pickerHolder.getSelected().size() > 0 ? View.VISIBLE : View.GONE);
        }

        // In single-select mode the clear button and preview bar are always hidden, whatever is
        // selected.
        if (maxCount > 1) {
            clearText.setVisibility(pickerHolder.getSelected().size() > 0 ? View.VISIBLE : View.GONE);
            cameraSelectLayout.setVisibility(pickerHolder.getSelected().size() > 0 ? View.VISIBLE : View.GONE);
            if (mode == 1) {
                if (pickerHolder.getSelected().size() == 0) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    BottomPreviewAdapter bottomAdapter = bottomLayout.adapter;
                    bottomAdapter.holder = pickerHolder;
                    bottomAdapter.notifyDataSetChanged();
                    // Scrolls the preview strip to its last item, the one most recently added, for
                    // example index 2 when three photos are selected.
                    bottomLayout.recyclerView.smoothScrollToPosition(pickerHolder.getSelected().size() - 1);
                }
                cameraSelectAdapter.holder = pickerHolder;
                cameraSelectAdapter.notifyDataSetChanged();
                // the selection summary is computed but not shown anywhere
                Collection<String> selection = pickerHolder.getSelected();
                if (selection == null || selection.isEmpty()) {
                    TextUtils.isEmpty(null);
                } else {
                    String summary = ImageUtils.buildSelectionSummary(this, pickerHolder.getSelected());
                    TextUtils.isEmpty(summary);
                }
            }
        } else {
            clearText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the preview screen: a cancel adopts the selection the preview returned and
        // redraws the grid, while OK ends the picker with that selection and its original-quality
        // flag.
        if (requestCode == 100) {
            if (data != null) {
                ArrayList<String> previewSelection = data.getStringArrayListExtra("picture_selected");
                boolean isSelectOriginal = data.getBooleanExtra("select_original", false);
                if (resultCode == RESULT_CANCELED) {
                    PickerAdapter pickerAdapter = pickerHolder.adapter;
                    pickerAdapter.selectedPaths = previewSelection;
                    pickerAdapter.notifyDataSetChanged();
                    refreshBottom();
                } else if (resultCode == RESULT_OK) {
                    finishWithResult(previewSelection, isSelectOriginal, RESULT_OK);
                }
            }
        } else if (requestCode == 101) {
            // Result from CropImageActivity (started below with code 101): the single cropped path
            // becomes the whole result.
            if (resultCode == RESULT_OK) {
                String croppedPath = data.getStringExtra("crop_image");
                ArrayList<String> results = new ArrayList<>();
                results.add(croppedPath);
                finishWithResult(results, true, RESULT_OK);
            }
        } else if (requestCode == 1111) {
            // Result from the CaptureHelper camera flow; a cancelled shot has its pre-created file
            // deleted so no empty file is left behind.
            if (resultCode == RESULT_CANCELED) {
                if (captureHelper.photoFile != null && captureHelper.photoFile.exists()) {
                    captureHelper.photoFile.delete();
                }
            } else if (resultCode == RESULT_OK) {
                // Mode 2 crops the new photo first, passing paramPath along; the crop result then
                // comes back through the 101 branch above.
                if (mode == 2) {
                    if (captureHelper.photoFile != null) {
                        CropImageActivity.start(this, captureHelper.photoFile.getAbsolutePath(),
                                101, paramPath);
                    }
                } else {
                    String path = captureHelper.photoFile.getAbsolutePath();

                    ArrayList<String> results = new ArrayList<>();
                    results.add(path);

                    finishWithResult(results, true, RESULT_OK);
                }
            }
        }
    }

    private void onConfirmClick(View view) {
        // The camera screen's done button accepts only exactly three photos; fewer or more show
        // the same toast and keep the screen open.
        if (pickerHolder.getSelected().size() < 3) {
            ToastUtils.showShort(R.string.min_num_error_three);
            return;
        } else if (pickerHolder.getSelected().size() > 3) {
            ToastUtils.showShort(R.string.min_num_error_three);
            return;
        }

        ImageLoaderHolder.Callback callback = ImageLoaderHolder.callback;
        if (null != callback) {
            callback.onPicked(pickerHolder.getSelected());
        }
        finish();
    }

    private void onClearClick(View view) {
        // Trims the list returned by getSelected down to its last entry by clearing the sub-list
        // before it, then asks the holder to remove the entry at index 0. For example five
        // selected paths lose four through the sub-list and the fifth through removeSelectedAt.
        int size = pickerHolder.getSelected().size();
        if (size > 1)
            pickerHolder.getSelected().subList(0, size - 1).clear();
        pickerHolder.removeSelectedAt(0);
    }

    private void onDoneClick(View view) {
        // ignore repeated fast clicks
        if (ImageUtils.isFastClick())
            return;

        // Only a three-photo picker enforces an exact count here; for any other maxCount the
        // current selection, even an empty one, is handed to the callback.
        if (maxCount == 3 && pickerHolder.getSelected().size() != 3) {
            Toast.makeText(this, R.string.min_num_error_three, Toast.LENGTH_SHORT).show();
            return;
        }

        // Results from this button go to the static callback rather than through setResult, so a
        // caller using onActivityResult sees no result data from it.
        ImageLoaderHolder.Callback callback = ImageLoaderHolder.callback;
        if (null != callback) {
            callback.onPicked(pickerHolder.getSelected());
        }
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void finishWithResult(ArrayList<String> selection, boolean isAlbumPhoto, int resultCode) {
        // A non-null interceptor can veto the result by returning false, which leaves the screen
        // open; this activity is passed both as the context and as the ImagePickerCallback. With
        // no interceptor, the selection and flag are put into the result intent and the activity
        // finishes.
        if (fileChooseInterceptor != null && !fileChooseInterceptor.intercept(this, selection, isAlbumPhoto, resultCode, this))
            return;

        Intent data = new Intent();
        data.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selection);
        data.putExtra("EXTRA_RESULT_ORIGINAL", isAlbumPhoto);
        setResult(resultCode, data);
        finish();
    }

    public final void initCameraViews() {
        cameraOperationLayout = findViewById(R.id.cl_camera_operation);
        cameraPreview = findViewById(R.id.view_camera_preview);
        cameraPreLayout = findViewById(R.id.rl_camera_pre);
        cameraPreText = findViewById(R.id.tv_camera_pre);
        cameraLineLayout = findViewById(R.id.ll_camera_line);
        cameraLineIcon = findViewById(R.id.iv_camera_line);
        flashIcon = findViewById(R.id.iv_camera_flash);
        taskIcon = findViewById(R.id.iv_camera_task);
        cameraBackText = findViewById(R.id.tv_camera_back);

        changeCameraIcon = findViewById(R.id.iv_camera_change_camera);
        cameraDoneLayout = findViewById(R.id.cl_camera_done);
        cameraDoneImage = findViewById(R.id.iv_camera_done_img);
        cameraAnimaIcon = findViewById(R.id.iv_camera_anima);
        taskSureIcon = findViewById(R.id.iv_camera_task_sure);

        changeCameraIcon.setSelected(false);
        flashIcon.setSelected(false);
        cameraPreText.setOnClickListener(this::onCameraTabClick);
        cameraBackText.setOnClickListener(this::onBackToPickerClick);
        cameraLineIcon.setOnClickListener(this::onCameraLineToggle);
        changeCameraIcon.setOnClickListener(this::onChangeCamera);
        flashIcon.setOnClickListener(this::onFlashClick);
        findViewById(R.id.tv_camera_cancle).setOnClickListener(this::onCameraCancel);
        taskIcon.setOnClickListener(this::onCapture);
        findViewById(R.id.iv_camera_task_sure).setOnClickListener(this::onTakePictureConfirm);


        // The camera provider is obtained asynchronously; its listener runs on the main thread,
        // where view updates and lifecycle binding are allowed.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(this::onCameraProviderReady, ContextCompat.getMainExecutor(this));
    }

    private void onCameraProviderReady() {
        try {
            cameraProvider = cameraProviderFuture.get();
            // The switch-camera button is hidden when there is no front camera, so the lens cannot
            // be toggled to one that does not exist.
            if (!cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                changeCameraIcon.setVisibility(View.GONE);
            }
            startCameraPreview(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            Toast.makeText(this, "未发现可用摄像头", Toast.LENGTH_SHORT).show();
            finish();
        } catch (CameraInfoUnavailableException e) {
            e.printStackTrace();
        }
    }

    public void startCameraPreview(@NonNull ProcessCameraProvider cameraProvider) {
        // The preview stays invisible until bindCameraUseCases has attached the surface and set
        // alpha back to 1, which happens 50 ms later on this thread's handler.
        cameraPreview.setAlpha(0);
        new Handler().postDelayed(() -> bindCameraUseCases(cameraProvider), 50);
    }

    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        final Preview preview = new Preview.Builder().build();

        // The selected state of the switch button chooses the lens: selected means front,
        // unselected means back.
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(changeCameraIcon.isSelected() ? CameraSelector.LENS_FACING_FRONT
                        : CameraSelector.LENS_FACING_BACK)
                .build();

        // Capture rotation follows the preview's display, and the requested resolution is the
        // screen size in pixels.
        imageCapture =
                new ImageCapture.Builder()
                        .setTargetRotation(cameraPreview.getDisplay().getRotation())
                        .setTargetResolution(new Size(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()))
                        .build();

        // Everything bound before is released first so that switching lenses rebinds cleanly; a
        // failed bind shows a toast and closes the picker.
        cameraProvider.unbindAll();
        try {
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, preview);
        } catch (Exception exception){
            Toast.makeText(this, "未发现可用摄像头", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());
        cameraPreview.setAlpha(1);

        // The flash icon is cleared and deselected on the front camera, where onFlashClick ignores
        // taps, and reset to its off image on the back camera.
        if (changeCameraIcon.isSelected()) {
            flashIcon.setSelected(false);
            flashIcon.setImageResource(0);
        } else {
            flashIcon.setImageResource(R.mipmap.ic_camera_flash_no_jig);
        }
    }

    private void onCameraTabClick(View view) {
        nestedScrollView.scrollToSection(1);
    }

    private void onCameraCancel(View view) {
        // Discards the shot under review: clears the loaded image, deletes the file, asks the
        // media scanner to rescan that path so the gallery drops it, and brings back the shutter
        // controls.
        Glide.with(this).clear(cameraDoneImage);
        deleteRecursively(cameraFile);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + cameraFile.getAbsolutePath())));
        cameraOperationLayout.setVisibility(View.VISIBLE);
        cameraDoneLayout.setVisibility(View.GONE);
    }

    /**
     * Removes a file, or a directory with everything below it; children are deleted first because
     * File.delete only removes empty directories. Paths that do not exist are skipped.
     */
    public void deleteRecursively(File fileOrDirectory) {
        Log.e("huywghuydg", "1111111111");
        if (fileOrDirectory.exists()) {
            Log.e("huywghuydg", "22222222222222");
            if (fileOrDirectory.isFile()) {
                Log.e("huywghuydg", "333333333333333333333");
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] childFiles = fileOrDirectory.listFiles();
                // Recurses into each child, so nested folders are emptied bottom-up before their
                // parent is deleted.
                for (int i = 0; i < childFiles.length; i++) {
                    deleteRecursively(childFiles[i]);
                }
            }
            // Runs for both files and directories; for a file already deleted above it is a second
            // call on a missing path.
            fileOrDirectory.delete();
        }
    }

    private void onBackToPickerClick(View view) {
        nestedScrollView.scrollToSection(0);
        cameraLineLayout.setVisibility(View.GONE);
        cameraLineIcon.setImageResource(R.mipmap.ic_camera_line_1);
    }

    private void onCameraLineToggle(View view) {
        // Toggles the composition grid overlay and swaps the icon between its plain and selected
        // images to match.
        cameraLineLayout.setVisibility(cameraLineLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        if (cameraLineLayout.getVisibility() == View.GONE) {
            cameraLineIcon.setImageResource(R.mipmap.ic_camera_line_1);
        } else {
            cameraLineIcon.setImageResource(R.mipmap.ic_camera_line_select_1);
        }
    }

    private void onChangeCamera(View view) {
        // Flips the lens choice and rebinds through startCameraPreview, which rereads the switch
        // state in bindCameraUseCases.
        changeCameraIcon.setSelected(!changeCameraIcon.isSelected());
        startCameraPreview(cameraProvider);
    }

    private void onFlashClick(View view) {
        // The flash only acts as a torch on the back camera, so taps are ignored while the front
        // lens is active.
        if (changeCameraIcon.isSelected()) {
            return;
        }
        flashIcon.setSelected(!flashIcon.isSelected());
        // Uses the torch of the bound camera, so it stays on while the preview runs rather than
        // firing only with the shot.
        camera.getCameraControl().enableTorch(flashIcon.isSelected());
        flashIcon.setImageResource(R.mipmap.ic_camera_flash_open_jig);
        if (!flashIcon.isSelected()) {
            flashIcon.setImageResource(R.mipmap.ic_camera_flash_no_jig);
        }
    }

    private void onCapture(View view) {
        // This guard stops a second capture from starting before the first one is saved. It is
        // cleared in onImageSaved and onError.
        if (capturing) {
            return;
        }
        // A new shot is allowed in single-select mode or while fewer than three photos are
        // selected; otherwise the three-photo toast is shown.
        if (maxCount == 1 || pickerHolder.getSelected().size() < 3) {
            // Each level of the two-level output folder is created separately because mkdir does
            // not create missing parents.
            cameraDir = new File(Environment.getExternalStorageDirectory(), "拼图");
            if (!cameraDir.exists()) {
                cameraDir.mkdir();
            }
            cameraDir = new File(cameraDir, "/拼图-Camera");
            if (!cameraDir.exists()) {
                cameraDir.mkdir();
            }
            // The file name is the current time in milliseconds with a .png suffix, so shots taken
            // in different milliseconds do not overwrite each other.
            cameraFile = new File(cameraDir, new Date().getTime() + ".png");

            ImageCapture.OutputFileOptions outputFileOptions =
                    new ImageCapture.OutputFileOptions.Builder(cameraFile).build();
            cameraOperationLayout.setVisibility(View.GONE);
            cameraAnimaIcon.setVisibility(View.VISIBLE);
            cameraDoneImage.setVisibility(View.GONE);
            cameraDoneLayout.setVisibility(View.VISIBLE);

            // A 900 ms linear fade from full to zero alpha plays on the overlay icon as a shutter
            // effect; its end handler hides the overlay.
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(900);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(0);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cameraAnimaIcon.setVisibility(View.GONE);
                    cameraDoneLayout.setVisibility(View.VISIBLE);
                    // The confirm button becomes clickable again 100 ms after the fade ends; until
                    // then it was made unclickable below.
                    new Handler().postDelayed(() -> enableConfirm(), 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                private void enableConfirm() {
                    taskSureIcon.setClickable(true);

                }
            });
            cameraAnimaIcon.startAnimation(animation);
            // Disabled here so the shot cannot be confirmed during the shutter animation.
            taskSureIcon.setClickable(false);

            // Set before takePicture so a second tap during saving is ignored by the guard above.
            capturing = true;
            // The callbacks run on cameraExecutor, not on the main thread.
            imageCapture.takePicture(outputFileOptions, cameraExecutor,
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // Nothing is shown once the user has left the screen.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            Log.e("saasa","222");
                            setCapturing(PhotoPickerActivity.this, false);
                            // The path is stored before the preview is shown, so
                            // onTakePictureConfirm uses the file just saved; the broadcast lets
                            // the media scanner index it.
                            lastPhotoPath = cameraFile.getAbsolutePath();
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.fromFile(cameraFile));
                            sendBroadcast(scanIntent);
                            Log.e("saasa","333");
                            runOnUiThread(() -> showDonePreview());
                        }

                        @Override
                        public void onError(@NonNull ImageCaptureException exception) {
                            Log.i("weibo", "onError: " + exception.toString());
                            // The flag is cleared and the camera controls come back, so another
                            // capture can be taken.
                            setCapturing(PhotoPickerActivity.this, false);
                            // Stops the shutter animation and reuses onCameraCancel to delete the
                            // file and restore the capture controls.
                            runOnUiThread(() -> {
                                cameraAnimaIcon.clearAnimation();
                                cameraAnimaIcon.setVisibility(View.GONE);
                                onCameraCancel(view);
                            });
                        }

                        private void showDonePreview() {
                            cameraDoneImage.setVisibility(View.VISIBLE);
                            Log.e("saasa","444");
                            // Loads the saved file scaled to the current size of the preview image
                            // view and center-cropped to fill it.
                            Glide.with(PhotoPickerActivity.this)
                                    .load(Uri.parse("file://" + cameraFile.getAbsolutePath()))
                                    .centerCrop()
                                    .override(cameraDoneImage.getWidth(), cameraDoneImage.getHeight())
                                    .into(cameraDoneImage);
                        }
                    });
        } else {
            ToastUtils.showShort(R.string.min_num_error_three);
        }
    }

    private void onTakePictureConfirm(View view) {
        if (capturing) {
            return;
        }
        // Single-select returns the new photo at once through the static callback and closes the
        // picker.
        if (maxCount == 1) {
            if (null != ImageLoaderHolder.callback) {
                ArrayList<String> listPaths = new ArrayList<>();
                listPaths.add(lastPhotoPath);
                ImageLoaderHolder.callback.onPicked(listPaths);
            }
            finish();
        } else {
            Glide.with(this).clear(cameraDoneImage);
            cameraOperationLayout.setVisibility(View.VISIBLE);
            cameraDoneLayout.setVisibility(View.GONE);
            // In multi-select the album that the popup list has selected is applied again, which
            // restarts the photo loader through updateAlbumTitle; any failure there is only
            // printed and the photo is still added.
            final AlbumPicker picker = albumPicker;
            // The selected position indexes the album adapter's cursor; Album.valueOf builds the
            // album from the row at that position.
            Cursor cursor = (Cursor) picker.adapter.getItem(picker.selectedPosition);
            try {
                Album album = Album.valueOf(cursor);
                picker.adapter.selectedAlbum = album;
                PhotoPickerActivity.updateAlbumTitle(((AlbumCallback) picker.callback).activity, album);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PickerAdapter pickerAdapter = pickerHolder.adapter;
            // The selection list is created on demand, so the first camera shot works even when
            // nothing was selected before.
            if (pickerAdapter.selectedPaths == null) {
                pickerAdapter.selectedPaths = new ArrayList<>();
            }
            pickerAdapter.selectedPaths.add(lastPhotoPath);
            PickerAdapter.OnSelectionChangedListener listener = pickerHolder.adapter.listener;
            if (listener != null) {
                listener.onSelectionChanged(lastPhotoPath);
            }
            pickerHolder.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static setter used from the anonymous capture callback; it returns the value it stored.
     */
    public static boolean setCapturing(PhotoPickerActivity activity, boolean capturing) {
        activity.capturing = capturing;
        return capturing;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void initCameraSelect(){
        // Builds the horizontal strip of selected photos shown over the camera; refreshBottom
        // later points its adapter at pickerHolder.
        cameraSelectLayout = findViewById(R.id.cl_camera_select);
        RecyclerView recyclerView = findViewById(R.id.rl_camera_select);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cameraSelectAdapter = new SelectedPhotoAdapter(this);
        recyclerView.setAdapter(cameraSelectAdapter);
        // The done button over the camera goes to onConfirmClick, which requires exactly three
        // photos.
        findViewById(R.id.iv_camera_done).setOnClickListener(this::onConfirmClick);
    }


    /**
     * Adapts AlbumPicker's selection callback to updateAlbumTitle; onTakePictureConfirm casts the
     * picker's callback back to this class to reach its activity.
     */
    private class AlbumCallback implements AlbumPicker.Callback {
        /**
         * Captured in the constructor from the enclosing instance, so it always refers to the
         * activity that created this callback.
         */
        final PhotoPickerActivity activity;

        AlbumCallback() {
            this.activity = PhotoPickerActivity.this;
        }

        @Override
        public void onAlbumSelected(Cursor cursor, Album album) {
            updateAlbumTitle(activity,album);
        }
    }
}
