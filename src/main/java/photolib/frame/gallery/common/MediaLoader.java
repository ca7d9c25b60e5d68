package photolib.frame.gallery.common;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The MediaStore query of the album: all files of external storage, restricted to images by the
 * selection "media_type=?".
 */
public class MediaLoader {
    /**
     * This URI is the files table of the "external" volume and holds every media type, so queries
     * must also filter on media_type.
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = {"_id", "_display_name", "_data", "date_added", "_size", "width", "height", "media_type", "duration"};
    /**
     * The selection has one placeholder for media_type, filled with the image type as text.
     */
    public static final String[] SELECTION_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    public Context context;

    public MediaLoader(Context context) {
        this.context = context;
    }
}
