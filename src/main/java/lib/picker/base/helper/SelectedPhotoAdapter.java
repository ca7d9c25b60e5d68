package lib.picker.base.helper;

import android.content.Context;

/**
 * The camera page's strip of the selected photos.
 */
public class SelectedPhotoAdapter extends BottomPreviewAdapter {
    public final Context context;

    /**
     * Only the context is added here; the rest comes from BottomPreviewAdapter.
     */
    public SelectedPhotoAdapter(Context context) {
        this.context = context;
    }
}
