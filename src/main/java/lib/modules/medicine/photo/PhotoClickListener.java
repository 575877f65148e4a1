package lib.modules.medicine.photo;

import com.raldator.medicine_alarm.photoutil.MediaSelectorFile;
import com.raldator.medicine_alarm.ui.MedicinePhotoActivity;

/**
 * A tap on a photo selects it; the placeholder goes back to the camera.
 */
public class PhotoClickListener {
    private final MedicinePhotoActivity activity;

    public PhotoClickListener(MedicinePhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(MediaSelectorFile file) {
        // The placeholder closes the screen without changing the selection.
        if (file.isPlaceholder) {
            activity.finish();
            return;
        }
        activity.selectedPath = file.path;
        // All rows are rebound, so the earlier mark clears and the new one appears.
        activity.photoAdapter.notifyDataSetChanged();
    }
}
