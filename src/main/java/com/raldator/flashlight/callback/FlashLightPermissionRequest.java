package com.raldator.flashlight.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * The host app asks for the permissions the flashlight needs (camera) and reports a grant through
 * the result callback; a refusal is the host's to handle.
 */
public interface FlashLightPermissionRequest {
    /**
     * call.onSuccess is to run only once every entry of permissions is granted; permission is this
     * request's key.
     */
    void onRequestPermission(BFYBaseActivity context, String permission, String reason, String[] permissions, FlashLightPermissionResult call);
}
