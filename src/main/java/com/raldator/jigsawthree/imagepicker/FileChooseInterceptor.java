package com.raldator.jigsawthree.imagepicker;

import android.app.Activity;
import android.os.Parcelable;

import lib.picker.base.helper.ImagePickerCallback;

import java.util.ArrayList;

/**
 * Handed to the picker as an extra; it sees the result before the picker returns it and may
 * keep the picker open by answering false.
 */
public interface FileChooseInterceptor extends Parcelable {
    /**
     * Parcelable so it can travel as an Intent extra. true lets the picker return the selection.
     */
    boolean intercept(Activity activity, ArrayList<String> selection, boolean isAlbumPhoto, int resultCode,
                      ImagePickerCallback callback);
}
