package common.feature.jigsaw.callback;

/**
 * Called once the permissions asked through JigsawPermissionHandler are granted.
 */
public interface JigsawPermissionCallback {
    /**
     * Only success is reported through this interface. No refusal callback exists here.
     */
    void onSuccess();
}
