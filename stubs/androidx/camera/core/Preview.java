/*
 * Stand-in for CameraX (androidx.camera:camera-core, not served by any registry): the preview use
 * case. There is no device here, so no frames reach the surface provider.
 */
package androidx.camera.core;

public class Preview extends UseCase {
    public SurfaceProvider surfaceProvider;

    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
