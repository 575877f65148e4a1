package common.feature.jigsaw.callback;

import android.app.Activity;

/**
 * Asks for permissions on behalf of the jigsaw screen; the tab that opens the screen hands it in.
 */
public interface JigsawPermissionHandler {
    /**
     * listener is told only of success. localPath and fileName pass through to the handler.
     */
    void requestPermission(Activity activity, String localPath, String fileName, String[] permission, JigsawPermissionCallback listener);
}
