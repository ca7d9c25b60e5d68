/*
 * Helpers for the frame screens: recursive directory deletion, one shared loading dialog and the
 * exit-confirmation dialog.
 */
package g.app.photoframe.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import java.io.File;

public class PhotoFrameUtil {

    /** The exit dialog's answer: true to keep editing, false to leave. */
    public interface ExitListener {
        void onResult(boolean keepEditing);
    }

    /**
     * Only one loading dialog is tracked at a time, and showLoading dismisses the previous one
     * first.
     */
    private static Dialog loading;

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Depth first, because a directory must be empty before it can be deleted. For a
                // plain file, listFiles gives null and only delete runs, and its result is not
                // checked.
                deleteDir(file);
            }
        }
        dir.delete();
    }

    public static void showLoading(Activity activity, String text) {
        dismissLoading();
        // Indeterminate and not cancelable, so it stays until dismissLoading is called.
        loading = ProgressDialog.show(activity, null, text, true, false);
    }

    /** May be called from any thread; the dialog dismisses itself on its own thread. */
    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static void showExitDialog(Activity activity, ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出后当前相框不会保存，确定退出吗？")
                .setPositiveButton("继续编辑", (dialog, which) -> listener.onResult(true))
                .setNegativeButton("退出", (dialog, which) -> listener.onResult(false))
                .show();
    }
}
