package com.raldator.photoframe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameAlbumTest {

    /** The device's media database: an in-memory table with MediaStore's columns. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER, width INTEGER, height INTEGER, media_type INTEGER, duration INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String order) { return db.query("files", p, s, a, null, null, order); }
        @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, 1); }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    Media media;

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(Media.class, "media");
    }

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

    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the album as HomeFragment does: storage first, through the handed request. */
    PhotoFrameActivity open() throws Exception {
        Activity host = Robolectric.buildActivity(PhotoFrameSaveActivity.class).setup().get();
        PhotoFrameActivity.startActivity(host, "key", (c, perm, reason, perms, call) -> {
            assertTrue(Arrays.asList(perms).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
            call.onSuccess();
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        PhotoFrameActivity album = Robolectric.buildActivity(PhotoFrameActivity.class, intent).setup().get();
        TextView tips = album.findViewById(R.id.tv_loading_tips);
        waitFor(() -> album.selectedPhotos.size() > 0 || tips.getText().toString().startsWith("当前相册"));
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    static List<String> paths(File... files) {
        return Arrays.stream(files).map(File::getPath).collect(toList());
    }

    static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void albumListsPhotosNewestFirstGroupedByFolder() throws Exception {
        File a = row("DCIM/Camera/a.png", 100, 1, 10);
        File b = row("DCIM/Camera/b.png", 300, 1, 10);
        File c = row("Pictures/Shot/c.png", 200, 1, 10);
        row("DCIM/Camera/d.gif", 400, 1, 10);
        row("DCIM/Camera/empty.png", 600, 1, 0);
        row("DCIM/Movies/v.mp4", 700, 3, 10);
        row("DCIM/Camera/deleted.png", 500, 1, 10).delete();

        PhotoFrameActivity album = open();

        assertEquals(Arrays.asList("全部照片", "Camera", "Shot"), album.folders.stream().map(f -> f.name).collect(toList()));
        assertEquals(Arrays.asList(null, b.getPath(), c.getPath(), a.getPath()), album.folders.get(0).files.stream().map(f -> f.path).collect(toList()));
        assertEquals(paths(b, a), album.folders.get(1).files.stream().map(f -> f.path).collect(toList()));
        assertEquals(paths(b, c, a), album.selectedPhotos.stream().map(p -> p.path).collect(toList()));
        assertEquals(View.INVISIBLE, album.findViewById(R.id.tv_loading_tips).getVisibility());

        // The title opens the folder list; a folder there fills the grid with its photos only.
        album.findViewById(R.id.tv_get_title).performClick();
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(list, 320, 400);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Shot", ((TextView) album.findViewById(R.id.tv_get_title)).getText().toString());
        assertEquals(paths(c), album.selectedPhotos.stream().map(p -> p.path).collect(toList()));
    }

    @Test
    public void emptyAlbumShowsHint() throws Exception {
        PhotoFrameActivity album = open();
        assertEquals("当前相册没有照片，先去拍摄~", ((TextView) album.findViewById(R.id.tv_loading_tips)).getText().toString());
    }

    @Test
    public void tappedPhotoOpensFrameScreen() throws Exception {
        File a = row("DCIM/Camera/a.png", 100, 1, 10);
        PhotoFrameActivity album = open();
        RecyclerView grid = album.findViewById(R.id.rv_all_photo);
        layout(grid, 320, 400);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(a.getPath(), PreferenceUtil.getString("userRahMenPicture", ""));
        assertEquals(40, PreferenceUtil.getInt("rahmenUserW", 0));
        assertEquals(30, PreferenceUtil.getInt("rahmenUserH", 0));
        assertEquals(PhotoFrameChooseActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertTrue(album.isFinishing());
    }
}
