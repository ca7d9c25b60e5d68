/*
 * Queries every external image, newest first. On the loader's background thread it folds them into
 * one row per bucket, after a leading all-photos row, in the shape of Album.COLUMNS. The finished
 * cursor replaces the adapter's. A tap records the position, marks the album in the adapter and
 * passes both the cursor row and the album to the callback. The public fields are used without
 * checks, so each must be set before the loader or the list runs.
 */
package lib.picker.base.helper;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.raldator.jigsawthree.imagepicker.model.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the albums (MediaStore buckets, after an "all photos" row; each with its newest photo as
 * cover and its photo count) into the album list, and hands a tapped album to the callback.
 */
public class AlbumPicker implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    public Activity activity;
    public LoaderManager loaderManager;
    public AlbumListAdapter adapter;
    public Callback callback;
    public int selectedPosition;

    public interface Callback {
        void onAlbumSelected(Cursor cursor, Album album);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC") {
            @Override
            public Cursor loadInBackground() {
                // Grouping runs here so the scan over every photo stays off the main thread.
                return albums(super.loadInBackground());
            }
        };
    }

    private Cursor albums(Cursor photos) {
        // LinkedHashMap keeps buckets in order of first appearance, so the bucket holding the
        // newest photo comes first.
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        // Row layout: bucket id, cover photo id, name, count, cover path. With no photos, the
        // cover stays −1 and an empty path.
        Object[] all = {Album.ALBUM_ID_ALL, -1L, activity.getString(Album.ALBUM_NAME_ALL), 0L, ""};
        while (photos.moveToNext()) {
            if (photos.isFirst()) {
                // The newest photo overall becomes the all-photos cover, since rows are sorted by
                // modification date descending.
                all[1] = photos.getLong(1);
                all[4] = photos.getString(3);
            }
            Object[] row = buckets.get(photos.getString(0));
            // The first photo met in a bucket is its newest, so it becomes the bucket's cover.
            if (row == null) {
                row = new Object[]{photos.getString(0), photos.getLong(1), photos.getString(2), 0L, photos.getString(3)};
                buckets.put(photos.getString(0), row);
            }
            // Example: photos A (bucket x), B (y), C (x) give x with count 2 and cover A, y with
            // count 1 and cover B, and all-photos with count 3 and cover A.
            row[3] = (long) row[3] + 1;
        }
        all[3] = (long) photos.getCount();
        // The source cursor is closed here, because only the new MatrixCursor is passed on.
        photos.close();
        MatrixCursor result = new MatrixCursor(Album.COLUMNS);
        result.addRow(all);
        for (Object[] row : buckets.values()) {
            result.addRow(row);
        }
        return result;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // CursorAdapter.getItem moves the adapter's cursor to this position, so the callback gets
        // it positioned on the tapped row.
        Cursor cursor = (Cursor) adapter.getItem(position);
        Album album = Album.valueOf(cursor);
        adapter.selectedAlbum = album;
        adapter.notifyDataSetChanged();
        callback.onAlbumSelected(cursor, album);
    }
}
