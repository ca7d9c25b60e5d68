package lib.picker.base.helper;

import java.util.ArrayList;

/**
 * Static slots that the screens opening the picker fill before starting it.
 */
public class ImageLoaderHolder {
    /**
     * Must be set before any picker adapter binds, since they read config.imageLoader.
     */
    public static PickerConfig config;
    public static int mode;
    // 1 and 3: cut picture, 4: avatar, anything else: jigsaw (the done button's label)
    public static int launcherType;
    // receives the picked paths when the picker's done button is pressed
    public static Callback callback;

    public interface Callback {
        void onPicked(ArrayList<String> paths);
    }
}
