/*
 * When the album popup closes, asks the picker activity to refresh its album title, passing null
 * for the album.
 */
package lib.picker.base.helper;

import android.widget.PopupWindow;

import com.raldator.jigsawthree.imagepicker.activity.PhotoPickerActivity;

/**
 * Turns the title's arrow back when the album popup closes.
 */
public class AlbumPopupDismissListener implements PopupWindow.OnDismissListener {
    private final PhotoPickerActivity activity;

    public AlbumPopupDismissListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        PhotoPickerActivity.updateAlbumTitle(activity, null);
    }
}
