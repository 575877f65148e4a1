/*
 * Posts the scanned folder list to the UI thread and stores it on the activity. A null list shows
 * 暂无照片; otherwise it hides the tips and fills the grid with the first folder.
 */
package lib.modules.medicine.photo;

import android.view.View;

import com.raldator.medicine_alarm.photoutil.MediaSelectorFolder;
import com.raldator.medicine_alarm.ui.MedicinePhotoActivity;

import java.util.List;

/**
 * Hands the scanned folders to the photo screen on the UI thread; null means no photos.
 */
public class MediaLoader {
    private final MedicinePhotoActivity activity;

    public MediaLoader(MedicinePhotoActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(List<MediaSelectorFolder> folders) {
        activity.runOnUiThread(() -> {
            // The list is stored even when null.
            activity.folders = folders;
            if (folders == null) {
                activity.loadingTips.setText("暂无照片");
                return;
            }
            activity.loadingTips.setVisibility(View.GONE);
            // A non-null list must hold at least one folder, because get(0) throws on an empty
            // one.
            activity.titleText.setText(folders.get(0).name);
            // The files are appended, not swapped in, so the grid is expected to be empty at this
            // point.
            activity.photos.addAll(folders.get(0).files);
            activity.photoAdapter.notifyDataSetChanged();
        });
    }
}
