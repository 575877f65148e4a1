/*
 * Handles a tap on a medicine row's swipe menu: it closes the menu, removes the row's Medicine
 * from the activity's list, deletes that entry and refreshes the whole adapter.
 */
package medicine.alarm.common.helper;

import com.raldator.medicine_alarm.ui.MedicineListActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

/**
 * 删除: deletes the medicine's row and its list entry.
 */
public class MedicineMenuClickListener implements OnItemMenuClickListener {
    private final MedicineListActivity activity;

    public MedicineMenuClickListener(MedicineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
        menuBridge.closeMenu();
        // remove returns the entry it took out, which then gets delete().
        activity.medicines.remove(position).delete();
        activity.medicineAdapter.notifyDataSetChanged();
    }
}
