/*
 * Robolectric tests of the photo picker against an in-memory images table. open registers the
 * table under the "media" authority with four photos in two buckets, sets the shared picker config
 * and a callback that records each picked list, starts the picker for at most three photos in four
 * columns, then waits until the loader fills the grid. The tests tap grid cells, done, clear, the
 * album title and the camera controls, and check the selection, the bottom strip, toasts and what
 * reaches the callback or the result intent.
 */
package com.raldator.jigsawthree.imagepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldator.jigsawthree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.picker.base.helper.ActivityImageLoader;
import lib.picker.base.helper.ImageLoaderHolder;
import lib.picker.base.helper.ImageUtils;
import lib.picker.base.helper.PickerConfig;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** MediaStore's images table, in SQLite, answering the picker's queries as they come. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lasts only as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        /**
         * date_modified copies the id, so a higher id counts as newer: under DESC the order is ids
         * 4, 3, 2, 1.
         */
        void add(long id, String path, String bucket) {
            ContentValues v = new ContentValues();
            v.put("_id", id);
            v.put("_data", path);
            v.put("bucket_id", bucket);
            // The display name is a fixed prefix plus the bucket id, which the album test expects
            // as the title after choosing bucket 20.
            v.put("bucket_display_name", "相册" + bucket);
            v.put("date_modified", id);
            db.insert("images", null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every URI maps to the one table, and selection, arguments and sort are passed
            // straight through, so the picker's bucket filter and DESC order run as real SQL.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        /**
         * Only queries are answered; type lookups, inserts, deletes and updates do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Each list handed to the picker callback, in order; stays empty until done succeeds.
     */
    private final List<ArrayList<String>> picked = new ArrayList<>();
    private PhotoPickerActivity activity;

    @Before
    public void setUp() {
        // Tests start without the camera cell; the system-camera test opens again with it shown.
        open(false);
    }

    private void open(boolean showCamera) {
        // MediaStore URIs use the "media" authority, so the picker's queries reach this table.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        media.add(1, "/sdcard/DCIM/a1.jpg", "10");
        media.add(2, "/sdcard/DCIM/a2.jpg", "10");
        media.add(3, "/sdcard/Pictures/b1.jpg", "20");
        media.add(4, "/sdcard/DCIM/a3.jpg", "10");
        // as JigsawActivity sets the picker up
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.context = org.robolectric.RuntimeEnvironment.getApplication();
        builder.imageLoader = new ActivityImageLoader(null);
        ImageLoaderHolder.config = new PickerConfig(builder);
        ImageLoaderHolder.callback = picked::add;
        // Half of Long.MIN_VALUE puts the last click far in the past, and subtracting it from any
        // current time stays within long range, which Long.MIN_VALUE itself would not.
        ImageUtils.lastClickTime = Long.MIN_VALUE / 2;
        // Mode 2 goes with the camera cell shown and mode 1 without it.
        Intent intent = new Intent()
                .putExtra("PARAM_MAX_COUNT", 3)
                .putExtra("PARAM_MODE", showCamera ? 2 : 1)
                .putExtra("PARAM_ROW_COUNT", 4)
                .putExtra("PARAM_SHOW_CAMERA", showCamera)
                .putExtra("security", "key");
        ActivityController<PhotoPickerActivity> controller =
                Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        activity = controller.get();
        // The CursorLoader loads off the main thread, so the grid is polled until all four rows
        // arrive.
        waitFor(() -> grid().size() == 4);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of 20 ms of main-looper time plus a 10 ms real sleep let background
        // loads finish; the final assert fails the test if the condition never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The paths the grid shows, in order. */
    private List<String> grid() {
        List<String> paths = new ArrayList<>();
        // Reads the adapter's cursor rather than the views, so the order is the query's order.
        Cursor cursor = activity.pickerHolder.adapter.cursor;
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                paths.add(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
            }
        }
        return paths;
    }

    private void tapCell(int position) {
        // Laying the grid out at 320 by 480 creates the view holders that
        // findViewHolderForAdapterPosition returns; the position must fall inside that area.
        activity.pickerRecycleView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        activity.pickerRecycleView.layout(0, 0, 320, 480);
        activity.pickerRecycleView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void gridShowsTheProvidersPhotosNewestFirstAndWarns() {
        // Newest first across both buckets: ids 4, 3, 2, 1 by date_modified DESC.
        assertEquals(Arrays.asList("/sdcard/DCIM/a3.jpg", "/sdcard/Pictures/b1.jpg", "/sdcard/DCIM/a2.jpg",
                "/sdcard/DCIM/a1.jpg"), grid());
        assertEquals(4, ((androidx.recyclerview.widget.GridLayoutManager)
                activity.pickerRecycleView.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());
    }

    @Test
    public void doneHandsExactlyThreeToTheCallback() {
        View done = activity.findViewById(R.id.tv_album_done);
        // In grid order, cell 0 is a3 and cell 2 is a2.
        tapCell(0);
        tapCell(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_picker_bottom).getVisibility());
        assertEquals(2, activity.bottomLayout.adapter.getItemCount());
        // Two photos are fewer than three, so done only shows the minimum-count toast, calls
        // nothing and keeps the screen open.
        done.performClick();
        assertEquals(activity.getString(R.string.min_num_error_three), ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isEmpty());
        assertFalse(activity.isFinishing());

        // Cell 3 (a1) makes three; cell 1 (b1) would exceed the maximum of three.
        tapCell(3);
        tapCell(1); // a fourth is refused
        assertEquals(3, activity.pickerHolder.getSelected().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        done.performClick();
        // The callback gets one list, in tap order: a3, a2, a1.
        assertEquals(Arrays.asList(Arrays.asList("/sdcard/DCIM/a3.jpg", "/sdcard/DCIM/a2.jpg", "/sdcard/DCIM/a1.jpg")),
                picked);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearEmptiesTheSelection() {
        tapCell(0);
        tapCell(1);
        tapCell(2);
        activity.clearText.performClick();
        assertTrue(activity.pickerHolder.getSelected().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.bg_picker_bottom).getVisibility());
    }

    @Test
    public void choosingAnAlbumReloadsTheGrid() {
        TextView title = activity.titleText;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time, 2 pixels apart, act as a tap on the title, which
        // opens the album popup.
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 12, 0));
        assertTrue(activity.albumPopup.isShowing());
        // The album list fills asynchronously, so its count is polled below.
        ListView list = activity.albumPopupView.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3); // all photos, 相册10, 相册20
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is bucket 20, which holds only b1.
        list.performItemClick(null, 2, list.getAdapter().getItemId(2));
        waitFor(() -> grid().size() == 1);
        assertEquals(Arrays.asList("/sdcard/Pictures/b1.jpg"), grid());
        assertEquals("相册20", title.getText().toString());
        assertFalse(activity.albumPopup.isShowing());
    }

    @Test
    public void captureAddsItsFileToTheSelection() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the camera binds
        tapCell(1);
        activity.findViewById(R.id.iv_camera_task).performClick();
        // capturing turns false when the capture ends; the extra second lets its result reach the
        // views.
        waitFor(() -> !activity.capturing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming keeps the shot: its file is added after b1, and the camera strip counts both.
        activity.findViewById(R.id.iv_camera_task_sure).performClick();
        String path = activity.cameraFile.getAbsolutePath();
        assertTrue(new File(path).length() > 0);
        assertEquals(Arrays.asList("/sdcard/Pictures/b1.jpg", path), activity.pickerHolder.getSelected());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(2, activity.cameraSelectAdapter.getItemCount());
    }

    @Test
    public void failedCaptureGivesTheCameraBack() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the camera binds
        // storage that can't be written: a file stands where the camera folder goes
        File dir = new File(Environment.getExternalStorageDirectory(), "拼图");
        dir.mkdirs();
        assertTrue(new File(dir, "拼图-Camera").createNewFile());
        activity.findViewById(R.id.iv_camera_task).performClick();
        waitFor(() -> !activity.capturing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.cameraDoneLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.cameraOperationLayout.getVisibility());
    }

    @Test
    public void systemCameraPhotoGoesThroughCropInMode2() {
        open(true);
        tapCell(0); // the camera cell
        // The camera cell starts the system capture intent for a result; the photo file is read
        // back from captureHelper.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        String photo = activity.captureHelper.photoFile.getAbsolutePath();

        // With request code 1111 and RESULT_OK, mode 2 passes the photo's path to the crop screen.
        activity.onActivityResult(1111, android.app.Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getStringExtra("path"));

        // With request code 101 the crop_image path becomes the whole selection in the result
        // intent, and the picker finishes.
        activity.onActivityResult(101, android.app.Activity.RESULT_OK, new Intent().putExtra("crop_image", "/c.jpg"));
        assertEquals(Arrays.asList("/c.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
        assertTrue(activity.isFinishing());
    }
}
