package common.time.keeper.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Shows the explanation, then asks the system for permissions; the activity asked forwards
 * onRequestPermissionsResult here (MainActivity does), which answers the waiting OnPermissionResult.
 */
public class PermissionUtil {

    public interface OnPermissionResult {
        void onResult(boolean state);
    }

    /**
     * Only one request waits at a time. A new one replaces the earlier one, which then hears
     * nothing.
     */
    private static int pendingCode;
    private static OnPermissionResult pending;

    /**
     * An empty list, or one already granted, is reported granted at once; otherwise the
     * explanation is shown first and its 确定 makes the system request.
     */
    public static void requestPermission(Activity activity, String localPath, int code, String explanation, String[] permissions, OnPermissionResult result) {
        // An empty permissions array counts as granted.
        if (isGranted(activity, permissions)) {
            result.onResult(true);
            return;
        }
        // This is stored before the dialog, so the forwarded result can find its callback.
        pendingCode = code;
        pending = result;
        new AlertDialog.Builder(activity)
                .setMessage(explanation)
                .setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, code))
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another code, or for a request already answered, are ignored.
        if (pending == null || requestCode != pendingCode) {
            return;
        }
        OnPermissionResult result = pending;
        // It is cleared before the callback runs, so that callback may start a new request.
        pending = null;
        // An empty result, which Android gives when the request is interrupted, counts as refused.
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            // Every permission must be granted for true.
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        result.onResult(granted);
    }

    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
