package common.feature.medicine.callback;

/**
 * Called once the permissions asked through MedicinePermissionHandler are granted.
 */
public interface MedicinePermissionCallback {
    /**
     * Only success is reported through this interface. No refusal callback exists here.
     */
    void onSuccess();
}
