package app.features.photoframe.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Asks the host app for permissions on behalf of the photo frame screens; the host calls
 * {@link PhotoFramePermissionResult#onSuccess()} once they are granted.
 */
public interface PhotoFramePermissionRequest {
    /**
     * This takes a BFYBaseActivity, unlike the jigsaw request, which takes a plain Activity.
     */
    void onRequestPermission(BFYBaseActivity context, String permission, String reason, String[] permissions, PhotoFramePermissionResult call);
}
