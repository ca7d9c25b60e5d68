package app.features.jigsaw.callback;

import android.app.Activity;

/**
 * The host app asks for the jigsaw's permissions and calls back once they are granted.
 */
public interface JigsawPermissionRequest {
    /**
     * Same shape as the accelerator request, but this one takes a plain Activity.
     */
    void onRequestPermission(Activity context, String permission, String reason, String[] permissions, JigsawPermissionResult call);
}
