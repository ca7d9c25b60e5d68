/*
 * Runtime permission helpers. requestPermission answers at once when every permission is held.
 * Otherwise it shows a reason dialog, whose grant button adds a headless RequestFragment that asks
 * the system, removes itself and reports one combined answer to the callback.
 * showNotificationGuide sends the user to the app's notification settings.
 */
package app.dependencies.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vr9.cv62.tvl.R;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * An empty array counts as all granted, and the first missing permission ends the check.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when all are granted; otherwise a dialog tells the reason, then the system
     * asks (the activity must be a FragmentActivity). Cancel refuses. The key is the caller's name
     * for the request.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode, String reason,
                                         String[] permissions, PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        // Not cancelable, so the dialog closes only through a button: cancel answers false, and
        // the grant button hands the request to RequestFragment.
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> callback.onResult(false))
                .setPositiveButton(R.string.go_grant, (dialog, which) -> {
                    // The request travels in plain fields rather than fragment arguments, so it is
                    // lost if the fragment is recreated. The transaction commits immediately, so
                    // the fragment's onCreate asks the system at once.
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = permissions;
                    fragment.requestCode = requestCode;
                    fragment.callback = callback;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(fragment, "permission_" + requestCode).commitNowAllowingStateLoss();
                })
                .show();
    }

    /** Notifications are off: a dialog that leads to the app's notification settings. */
    public static void showNotificationGuide(Activity activity) {
        // Cancel only dismisses the dialog, and nothing reports whether the user later turned
        // notifications on.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notify_guide_title)
                .setMessage(R.string.notify_guide_content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.go_open, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())))
                .show();
    }

    /** Asks the system for the permissions and hands the answer to the callback. */
    public static class RequestFragment extends Fragment {
        public String[] permissions;
        public int requestCode;
        public PermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) { // recreated without its request
                // Removes itself without asking, because no callback exists to receive the answer.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The system's answer arrives in onRequestPermissionsResult.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] results) {
            // Removed before reporting, so the headless fragment does not stay attached once it
            // has answered.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Granted only when the system returned results and every one of them is granted. An
            // empty result array, as from an interrupted request, counts as refused, and {GRANTED,
            // DENIED} gives false.
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(granted);
        }
    }
}
