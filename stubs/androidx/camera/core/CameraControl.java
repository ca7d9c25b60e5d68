/*
 * Stand-in for CameraX (androidx.camera:camera-core, not served by any registry): the torch of a
 * bound camera. There is no device here, so the torch is a state that the stand-in keeps.
 */
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class CameraControl {
    public boolean torchOn;

    /**
     * Completes at once, unlike CameraX, which completes the future once the torch has changed.
     */
    public ListenableFuture<Void> enableTorch(boolean torch) {
        torchOn = torch;
        return Futures.immediateFuture(null);
    }
}
