package common.feature.medicine.callback;

import android.app.Activity;

/**
 * Asks for permissions on behalf of the medicine screen; the tab that opens the screen hands it in.
 */
public interface MedicinePermissionHandler {
    /**
     * listener is told only of success. localPath and fileName pass through to the handler.
     */
    void requestPermission(Activity activity, String localPath, String fileName, String[] permission, MedicinePermissionCallback listener);
}
