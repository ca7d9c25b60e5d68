/*
 * Stand-in for CameraX (androidx.camera:camera-core, not served by any registry): the still
 * capture use case. There is no device here: takePicture writes a plain grey placeholder image of
 * the target resolution to the requested file and reports it saved (or the write error).
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class ImageCapture extends UseCase {
    private final Size resolution;

    ImageCapture(Size resolution) {
        this.resolution = resolution;
    }

    /**
     * Unlike CameraX, which reports an error when the use case is bound to no camera, this stub
     * writes the placeholder whether or not it is bound.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            Bitmap bitmap = Bitmap.createBitmap(resolution.getWidth(), resolution.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(options.file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("cannot write " + options.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(options.file)));
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static class OutputFileResults {
        public final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }

    public static class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class Builder {
        private Size resolution = new Size(640, 480);

        /**
         * The rotation is ignored here, whereas CameraX uses it to set the orientation of saved
         * images.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(resolution);
        }
    }
}
