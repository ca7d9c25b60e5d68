/*
 * Holds one row of the album query: bucket id, id of the cover image, bucket name, photo count and
 * cover file path. valueOf reads these by position, so the cursor's columns must follow the order
 * of COLUMNS. It is Parcelable so albums can travel in intents and bundles, and writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.raldator.jigsawthree.imagepicker.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.raldator.jigsawthree.R;

/**
 * One MediaStore bucket (folder of photos), or all photos.
 */
public class Album implements Parcelable {
    /**
     * Bucket id of the album that stands for all photos; isAll compares against it.
     */
    public static final String ALBUM_ID_ALL = "-1";
    /**
     * A string resource id, not text; resolve it with getString before showing it.
     */
    public static final int ALBUM_NAME_ALL = R.string.album_name_all_j3;
    // the columns of an album row (see AlbumPicker)
    public static final String COLUMN_COUNT = "count";
    /**
     * valueOf reads indexes 0 to 4 in exactly this order. count is not a MediaStore column, so the
     * query that builds the cursor must supply it under that name.
     */
    public static final String[] COLUMNS = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, COLUMN_COUNT, MediaStore.Images.Media.DATA};

    public final String id;
    public final long coverId;
    public final String displayName;
    public final long count;
    public final String coverPath;

    public Album(String id, long coverId, String displayName, long count, String coverPath) {
        this.id = id;
        this.coverId = coverId;
        this.displayName = displayName;
        this.count = count;
        this.coverPath = coverPath;
    }

    /**
     * Nothing moves the cursor here; it must already be on the row to read.
     */
    public static Album valueOf(Cursor cursor) {
        return new Album(cursor.getString(0), cursor.getLong(1), cursor.getString(2), cursor.getLong(3),
                cursor.getString(4));
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(coverId);
        dest.writeString(displayName);
        dest.writeLong(count);
        dest.writeString(coverPath);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote: string, long, string, long, string.
            return new Album(in.readString(), in.readLong(), in.readString(), in.readLong(), in.readString());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
