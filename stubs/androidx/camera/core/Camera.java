/*
 * Stand-in for CameraX (androidx.camera:camera-core, not served by any registry): a bound camera.
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
