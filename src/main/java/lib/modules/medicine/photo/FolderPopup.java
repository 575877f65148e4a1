/*
 * Builds a popup with one row per photo folder, each showing the folder's name and a file count.
 * Tapping a row hands the folder to selectListener and closes the popup through setOpen(false).
 * anchorView and selectListener are public fields that the caller must set before a row is tapped
 * or setOpen runs. Opening the popup itself happens elsewhere; setOpen(true) only marks the anchor
 * as selected.
 */
package lib.modules.medicine.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.photoutil.MediaSelectorFolder;
import com.raldator.medicine_alarm.ui.MedicinePhotoActivity;

import java.util.List;

/**
 * A popup listing the photo folders; a tap shows that folder and closes the popup.
 */
public class FolderPopup {
    public PopupWindow popupWindow;
    public View anchorView;
    public FolderSelectListener selectListener;

    public FolderPopup(MedicinePhotoActivity activity, List<MediaSelectorFolder> folders) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_medicine_folder, null);
        LinearLayout folderList = content.findViewById(R.id.ll_medicine_folder);
        // A null folder list gives an empty popup.
        if (folders != null) {
            for (MediaSelectorFolder folder : folders) {
                TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_medicine_folder, folderList, false);
                // The all-photos folder counts one file fewer than its list holds; for example, 11
                // files show as （10）.
                row.setText(folder.name + "（" + (folder.isAllPhotos ? folder.files.size() - 1 : folder.files.size()) + "）");
                row.setOnClickListener(v -> {
                    selectListener.onSelected(folder);
                    setOpen(false);
                });
                folderList.addView(row);
            }
        }
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOpen(boolean open) {
        // The anchor's selected state follows open; only closing touches the popup window.
        anchorView.setSelected(open);
        if (!open) {
            popupWindow.dismiss();
        }
    }
}
