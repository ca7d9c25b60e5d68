/*
 * Stand-in for CameraX (androidx.camera:camera-core, not served by any registry): a failed capture.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /**
     * Takes no error code, unlike CameraX, whose constructor takes one first.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
