/*
 * Has no failure method, so a refused request is never reported here.
 */
package app.features.photoframe.callback;

/**
 * 权限已授予时的回调
 */
public interface PhotoFramePermissionResult {
    void onSuccess();
}
