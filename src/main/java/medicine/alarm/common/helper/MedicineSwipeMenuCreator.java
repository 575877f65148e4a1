/*
 * Supplies each medicine row's swipe menu: a single delete item added to the right-side menu, with
 * the left menu left empty.
 */
package medicine.alarm.common.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

/**
 * One red 删除 item on the right of each medicine row.
 */
public class MedicineSwipeMenuCreator implements SwipeMenuCreator {
    private final Context context;

    public MedicineSwipeMenuCreator(Context context) {
        this.context = context;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // A new item for each row; the 70 dp width is converted to pixels, and the height matches
        // the row.
        SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                .setBackgroundColor(Color.parseColor("#E5484D"))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(SizeUtils.dp2px(70))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    }
}
