/*
 * Callback the host runs once the requested permissions are granted.
 */
package com.raldator.flashlight.callback;

public interface FlashLightPermissionResult {
    void onSuccess();
}
