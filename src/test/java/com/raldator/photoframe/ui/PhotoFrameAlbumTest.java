/*
 * Opens the photo-frame album over a fake media provider and checks how it lists, groups and
 * filters photos, how it behaves while loading, and what a photo tap and a camera shot hand on to
 * the frame screen. Media registers under the "media" authority, so MediaStore queries land in an
 * in-memory SQLite table that row fills directly, each row backed by a real PNG on disk. start
 * launches the album through PhotoFrameActivity.startActivity with a requester that records
 * permissions and always succeeds, and open adds a wait for loading to end. The static gate latch
 * lets a test hold queries open to watch the loading state.
 */
package com.raldator.photoframe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameAlbumTest {

    /** The device's media database: an in-memory table with MediaStore's columns. */
    public static class Media extends ContentProvider {
        /**
         * Created in onCreate; tests insert rows straight into it through row.
         */
        SQLiteDatabase db;
        /** Held shut, a query waits: the album is still loading. */
        static CountDownLatch gate = new CountDownLatch(0);

        /**
         * A null path gives an in-memory database, so each provider setup starts with an empty
         * files table.
         */
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER, width INTEGER, height INTEGER, media_type INTEGER, duration INTEGER)");
            return true;
        }
        /**
         * Ignores the URI and queries the one files table with the caller's projection, selection,
         * arguments and sort order.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String order) {
            try {
                // A latch with count 0 passes at once; with count 1 the loader thread blocks until
                // countDown or until 5 s pass, and await's result is ignored.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return db.query("files", p, s, a, null, null, order);
        }
        /**
         * Returns id 1 for any insert without storing anything; test rows go through db directly.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, 1); }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    Media media;
    List<String> asked = new ArrayList<>();
    ActivityController<PhotoFrameActivity> controller;

    @Before
    public void setUp() {
        // Registering under the authority "media" routes MediaStore content URIs to this provider.
        media = Robolectric.setupContentProvider(Media.class, "media");
        // gate is static, so it is reset to an open latch before every test in case an earlier
        // test left it shut.
        Media.gate = new CountDownLatch(0);
    }

    /**
     * Writes a solid-colour w × h PNG under the app's files directory, creating parent folders
     * first.
     */
    static File photo(String path, int color, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Creates a real 40 × 30 green PNG and inserts a matching row; modified fills both date
     * columns, type is the media type, and size is the recorded byte count, set apart from the
     * file's real size.
     */
    File row(String path, long modified, int type, long size) throws Exception {
        File file = photo(path, 0xFF00FF00, 40, 30);
        ContentValues v = new ContentValues();
        v.put("_display_name", file.getName());
        v.put("_data", file.getPath());
        v.put("date_added", modified);
        v.put("date_modified", modified);
        v.put("_size", size);
        v.put("media_type", type);
        v.put("duration", 5000);
        media.db.insert("files", null, v);
        return file;
    }

    /**
     * Polls up to 200 times, 10 ms each, idling the main looper so posted results land, then
     * asserts.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the album as HomeFragment does: storage first, through the handed request. */
    PhotoFrameActivity start() {
        // A PhotoFrameSaveActivity serves as the host that starts the album.
        Activity host = Robolectric.buildActivity(PhotoFrameSaveActivity.class).setup().get();
        // The requester records every permission set and grants each at once, so the camera test
        // can also check the camera request.
        PhotoFrameActivity.startActivity(host, "key", (c, perm, reason, perms, call) -> {
            asked.addAll(Arrays.asList(perms));
            call.onSuccess();
        });
        assertTrue(asked.contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The controller is kept so the camera test can recreate the activity.
        controller = Robolectric.buildActivity(PhotoFrameActivity.class, intent).setup();
        return controller.get();
    }

    /** {@link #start()}, then waits for the photos. */
    PhotoFrameActivity open() throws Exception {
        PhotoFrameActivity album = start();
        TextView tips = album.findViewById(R.id.tv_loading_tips);
        // Loading ends either with photos in the grid or with the empty-album hint, whose text
        // begins with the prefix checked here.
        waitFor(() -> album.gridPhotos.size() > 0 || tips.getText().toString().startsWith("当前相册"));
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /**
     * Maps files to their paths for list comparisons.
     */
    static List<String> paths(File... files) {
        return Arrays.stream(files).map(File::getPath).collect(toList());
    }

    /**
     * Measures and lays out at an exact size so a RecyclerView binds view holders that
     * findViewHolderForAdapterPosition can return.
     */
    static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void albumListsPhotosNewestFirstGroupedByFolder() throws Exception {
        // Seven rows, of which only a, b and c are expected in the album: d is a GIF, empty has
        // size 0, v has media type 3, and deleted's file is removed from disk.
        File a = row("DCIM/Camera/a.png", 100, 1, 10);
        File b = row("DCIM/Camera/b.png", 300, 1, 10);
        File c = row("Pictures/Shot/c.png", 200, 1, 10);
        row("DCIM/Camera/d.gif", 400, 1, 10);
        row("DCIM/Camera/empty.png", 600, 1, 0);
        row("DCIM/Movies/v.mp4", 700, 3, 10);
        row("DCIM/Camera/deleted.png", 500, 1, 10).delete();

        PhotoFrameActivity album = open();

        // The folder list opens with the all-photos entry, followed by folders named after each
        // photo's parent directory.
        assertEquals(Arrays.asList("全部照片", "Camera", "Shot"), album.folders.stream().map(f -> f.name).collect(toList()));
        // The all-photos folder begins with a null-path entry ahead of its photos, which run
        // newest modified first: b at 300, c at 200, a at 100; the grid holds the same photos
        // without that entry.
        assertEquals(Arrays.asList(null, b.getPath(), c.getPath(), a.getPath()), album.folders.get(0).files.stream().map(f -> f.path).collect(toList()));
        assertEquals(paths(b, a), album.folders.get(1).files.stream().map(f -> f.path).collect(toList()));
        assertEquals(paths(b, c, a), album.gridPhotos.stream().map(p -> p.path).collect(toList()));
        assertEquals(View.INVISIBLE, album.findViewById(R.id.tv_loading_tips).getVisibility());

        // The title opens the folder list; a folder there fills the grid with its photos only.
        album.findViewById(R.id.tv_get_title).performClick();
        // Clicking the title shows a popup whose content view is the folder list.
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(list, 320, 400);
        // Position 2 is Shot, after the all-photos entry and Camera.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Shot", ((TextView) album.findViewById(R.id.tv_get_title)).getText().toString());
        assertEquals(paths(c), album.gridPhotos.stream().map(p -> p.path).collect(toList()));
    }

    @Test
    public void titleTappedWhileLoadingListsTheFoldersOnceLoaded() throws Exception {
        File a = row("DCIM/Camera/a.png", 100, 1, 10);
        // A shut gate makes the loader's query block, so the album is still loading when the title
        // is tapped.
        Media.gate = new CountDownLatch(1);
        PhotoFrameActivity album = start();
        album.findViewById(R.id.tv_get_title).performClick();
        // No folder popup appears while loading.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        Media.gate.countDown();
        // The loader thread leaves the grid's list alone: the main thread fills it.
        for (int i = 0; i < 200 && album.folders == null; i++) TimeUnit.MILLISECONDS.sleep(10);
        // folders is set off the main thread; the extra 100 ms gives any stray write to gridPhotos
        // time to show before the grid is checked empty.
        TimeUnit.MILLISECONDS.sleep(100);
        assertTrue(album.gridPhotos.isEmpty());
        // Only idling the main looper runs the posted update that fills the grid.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paths(a), album.gridPhotos.stream().map(p -> p.path).collect(toList()));

        // Tapped again after loading, the title opens the list, whose two items are the all-photos
        // entry and the one folder.
        album.findViewById(R.id.tv_get_title).performClick();
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getItemCount()); // 全部照片, Camera
    }

    @Test
    public void emptyAlbumShowsHint() throws Exception {
        // No rows at all, so loading ends with the hint.
        PhotoFrameActivity album = open();
        assertEquals("当前相册没有照片，先去拍摄~", ((TextView) album.findViewById(R.id.tv_loading_tips)).getText().toString());
    }

    @Test
    public void tappedPhotoOpensFrameScreen() throws Exception {
        File a = row("DCIM/Camera/a.png", 100, 1, 10);
        PhotoFrameActivity album = open();
        // Position 0 is a, the only photo.
        RecyclerView grid = album.findViewById(R.id.rv_all_photo);
        layout(grid, 320, 400);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap stores the path and the 40 × 30 bitmap size in preferences, starts
        // PhotoFrameChooseActivity and finishes the album.
        assertEquals(a.getPath(), PreferenceUtil.getString("userRahMenPicture", ""));
        assertEquals(40, PreferenceUtil.getInt("rahmenUserW", 0));
        assertEquals(30, PreferenceUtil.getInt("rahmenUserH", 0));
        assertEquals(PhotoFrameChooseActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertTrue(album.isFinishing());
    }

    @Test
    public void cameraShotOpensFrameScreen() throws Exception {
        PhotoFrameActivity album = open();
        // A resolve entry for ACTION_IMAGE_CAPTURE gives the capture intent an activity to match.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(album.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        album.findViewById(R.id.csl_camera).performClick();
        // The camera button goes through the same recording requester, so CAMERA shows up in
        // asked.
        assertTrue(asked.contains(Manifest.permission.CAMERA));
        ShadowActivity.IntentForResult shot = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(100, shot.requestCode);
        // EXTRA_OUTPUT carries a content URI under the app's file-provider authority, not a file
        // path.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.vr9.cv62.tvl.provider", out.getAuthority());

        // The camera writes its picture to the file the URI names, then reports RESULT_OK.
        File file = new File(album.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        // The URI's path maps the photo_frame_pictures root onto the external Pictures directory,
        // so writing the named file there fills the URI's target.
        assertEquals("/photo_frame_pictures/" + file.getName(), out.getPath());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The system may recreate the album while the camera app is in front.
        album = controller.recreate().get();
        // The result goes to the recreated activity, so the output file has to be found again
        // after recreation; the saved path is its absolute path, and the width of 40 comes from
        // the written bitmap.
        shadowOf(album).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(file.getAbsolutePath(), PreferenceUtil.getString("userRahMenPicture", ""));
        assertEquals(40, PreferenceUtil.getInt("rahmenUserW", 0));
        assertEquals(PhotoFrameChooseActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertTrue(album.isFinishing());
    }
}
