/*
 * Replaces the photo screen's list with the chosen folder's files, sets the title to the folder's
 * name, and redraws the grid.
 */
package lib.modules.medicine.photo;

import com.raldator.medicine_alarm.photoutil.MediaSelectorFolder;
import com.raldator.medicine_alarm.ui.MedicinePhotoActivity;

/**
 * Shows the chosen folder's files in the photo grid.
 */
public class FolderSelectListener {
    private final MedicinePhotoActivity activity;

    public FolderSelectListener(MedicinePhotoActivity activity) {
        this.activity = activity;
    }

    public void onSelected(MediaSelectorFolder folder) {
        activity.titleText.setText(folder.name);
        // The list is changed in place rather than replaced, and the adapter is then told to
        // rebind everything.
        activity.photos.clear();
        activity.photos.addAll(folder.files);
        activity.photoAdapter.notifyDataSetChanged();
    }
}
