/*
 * Stand-in for CameraX (androidx.camera:camera-lifecycle, not served by any registry). There is
 * no device here: the provider always has a back camera and has a front one when the device
 * declares the front-camera feature; binding hands back a camera with a torch.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class ProcessCameraProvider {
    private final Context context;

    ProcessCameraProvider(Context context) {
        this.context = context;
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(new ProcessCameraProvider(context.getApplicationContext()));
    }

    public boolean hasCamera(CameraSelector selector) throws CameraInfoUnavailableException {
        return present(selector);
    }

    private boolean present(CameraSelector selector) {
        return selector.lensFacing == CameraSelector.LENS_FACING_BACK
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (!present(selector)) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        CameraControl control = new CameraControl();
        return () -> control;
    }

    /**
     * Does nothing here; in CameraX it unbinds every bound use case.
     */
    public void unbindAll() {
    }
}
