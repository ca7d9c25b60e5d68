package lib.media.file.path;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Turns document and content URIs into file paths.
 */
public class UriPathUtils {

    public static boolean isExternalStorageDocument(Uri uri) {
        // Authorities of the system's document providers for external storage, downloads and
        // media.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /** The file path in the "_data" column of the row the URI and selection name, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The cursor is closed on every path. A null cursor or no row gives null, and a missing
        // _data column throws.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
