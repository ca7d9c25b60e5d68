/*
 * Drives the picker grid from a MediaStore image query. init must run first: it takes the
 * activity's LoaderManager, creates the PickerAdapter, attaches the selection listener and sets
 * the adapter on the RecyclerView. The loader callbacks then build a CursorLoader for the album
 * passed in the load arguments and hand each finished cursor to the adapter. The adapter holds the
 * selection; here entries are only read or removed.
 */
package lib.picker.base.helper;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.jigsawthree.imagepicker.model.Album;

import java.util.ArrayList;

/**
 * Loads the photos of an album (the "ARGS_ALBUM" argument) from MediaStore, newest first, into
 * the grid's adapter, through the activity's LoaderManager.
 */
public class PickerLoaderHolder implements LoaderManager.LoaderCallbacks<Cursor> {
    public Activity activity;
    public LoaderManager loaderManager;
    public PickerAdapter adapter;
    public Album currentAlbum;
    public int mode;

    public void init(Activity activity, RecyclerView recyclerView, PickerAdapter.OnSelectionChangedListener listener,
                     int maxCount, int rowCount, int mode, CaptureHelper captureHelper) {
        this.activity = activity;
        this.mode = mode;
        loaderManager = activity.getLoaderManager();
        adapter = new PickerAdapter(activity, maxCount, rowCount, captureHelper);
        adapter.listener = listener;
        recyclerView.setAdapter(adapter);
    }

    public ArrayList<String> getSelected() {
        return adapter.getSelected();
    }

    public void removeSelectedAt(int index) {
        // Removes by position, redraws, then passes the removed path to the listener so it learns
        // which photo was dropped.
        String path = getSelected().remove(index);
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged(path);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        currentAlbum = args.getParcelable("ARGS_ALBUM");
        // For the all-photos album both the bucket selection and its argument are null, so every
        // image is returned.
        boolean all = currentAlbum.isAll();
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                all ? null : MediaStore.Images.Media.BUCKET_ID + "=?", all ? null : new String[]{currentAlbum.id},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.cursor = data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A null cursor empties the grid once the loader's cursor can no longer be used.
        onLoadFinished(loader, null);
    }
}
