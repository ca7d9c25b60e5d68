/*
 * Holds the context and image loader the picker uses; a PickerConfig copies both from a builder
 * whose public fields were filled in first.
 */
package lib.picker.base.helper;

import android.content.Context;

public class PickerConfig {
    public final Context context;
    public final ActivityImageLoader imageLoader;

    public PickerConfig(PickerConfigBuilder builder) {
        this.context = builder.context;
        this.imageLoader = builder.imageLoader;
    }

    public static class PickerConfigBuilder {
        public Context context;
        public ActivityImageLoader imageLoader;
    }
}
