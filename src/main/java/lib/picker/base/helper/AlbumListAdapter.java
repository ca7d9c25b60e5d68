/*
 * Binds each row of the album cursor to a cover thumbnail, a name and a photo count. The cover is
 * requested at the cover view's layout width. The row of the chosen album is activated. Until an
 * album is chosen, the all-photos row is marked. After that, rows are matched by album id.
 */
package lib.picker.base.helper;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.jigsawthree.R;
import com.raldator.jigsawthree.imagepicker.model.Album;

/**
 * The album popup's rows: cover, name and photo count; the chosen album (at first: all photos)
 * is marked.
 */
public class AlbumListAdapter extends CursorAdapter {
    public Album selectedAlbum;

    public AlbumListAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_album_j3, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        ImageView cover = view.findViewById(R.id.iv_album_cover);
        // Uses the loader from the static config, which must be set before the list binds any
        // rows.
        ImageLoaderHolder.config.imageLoader.loadThumbnail(cover, album.coverPath, cover.getLayoutParams().width);
        ((TextView) view.findViewById(R.id.tv_album_name)).setText(album.displayName);
        ((TextView) view.findViewById(R.id.tv_album_count)).setText(String.valueOf(album.count));
        // Ids are compared with equals, so the chosen album needs a non-null id.
        view.setActivated(selectedAlbum == null ? album.isAll() : selectedAlbum.id.equals(album.id));
    }
}
