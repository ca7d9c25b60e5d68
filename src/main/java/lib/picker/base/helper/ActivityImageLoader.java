package lib.picker.base.helper;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the picker's thumbnails with Glide, tied to the view showing them.
 */
public class ActivityImageLoader {
    public final Activity activity;

    public ActivityImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadThumbnail(ImageView view, String path, int size) {
        // Decoded at size × size and cropped to fill. The request follows the lifecycle of the
        // view's screen.
        Glide.with(view).load(path).override(size, size).centerCrop().into(view);
    }
}
