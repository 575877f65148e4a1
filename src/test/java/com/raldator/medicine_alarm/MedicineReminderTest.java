/*
 * Drives the medicine reminder screens under Robolectric: the permission gate that opens the list,
 * the add form's wheel dialogs and field checks, and rows saved in LitePal and then listed or
 * deleted. The helpers build on each other. tap moves the fake main-looper clock before each
 * click, pick opens a dialog with tap and turns its wheels with spin, and fill chains pick calls
 * into a form that is ready to save. Robolectric only records started activities, so results
 * between screens are handed back by hand with receiveResult.
 */
package com.raldator.medicine_alarm;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.medicine_alarm.bean.Medicine;
import com.raldator.medicine_alarm.mycamerax.activity.CameraActivity;
import com.raldator.medicine_alarm.ui.MedicineAddActivity;
import com.raldator.medicine_alarm.ui.MedicineAlarmActivity;
import com.raldator.medicine_alarm.ui.MedicineListActivity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import common.feature.medicine.callback.MedicinePermissionHandler;
import medicine.alarm.common.helper.CommonUtil;

@RunWith(RobolectricTestRunner.class)
public class MedicineReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        // the fast-click guard keeps its last tap in a static; the fake clock restarts each test
        Field last = CommonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A stored last tap of -10,000 ms leaves at least ten seconds of fake time before the
        // first tap of a new test, whatever an earlier test left in the static.
        last.setLong(null, -10_000);
        MedicineAlarmActivity.initLitePal();
    }

    static void idle() {
        // Runs only the main-looper tasks already due; the clock does not move, so delayed work
        // stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap after a pause, as a user taps. */
    static void tap(View v) {
        // The 600 ms pause keeps back-to-back taps far enough apart that the fast-click guard does
        // not drop them, and it lets shorter delayed work run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only when a click listener is attached, so a view without one
        // fails here.
        assertTrue(v.performClick());
        idle();
    }

    /** Drags the wheel up by rows. */
    static void spin(WheelView<?> wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The finger goes down at mid-height and then moves to (2.5 − rows)/5 of the height.
            // For a 200 px wheel and rows 2, that is 100 → 20 px. With rows 0 the result is a
            // plain tap in the middle.
            float y = (action == MotionEvent.ACTION_DOWN ? 2.5f : 2.5f - rows) * wheel.getHeight() / 5;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
        }
    }

    /** Opens a wheel dialog, turns its wheels and confirms. */
    static void pick(View opener, int... rows) {
        tap(opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A single value means a one-wheel dialog (type or dose). Any other count is read as
        // period, hour and minute for the three time wheels, in that order.
        int[] ids = rows.length == 1 ? new int[]{R.id.wheelTypeView}
                : new int[]{R.id.wheelTimeView, R.id.wheelHourView, R.id.wheelMinuteView};
        for (int i = 0; i < ids.length; i++) spin(dialog.findViewById(ids[i]), rows[i]);
        tap(dialog.findViewById(R.id.tv_medicine_type_sure));
        assertFalse(dialog.isShowing());
    }

    static String toastAfterSave(MedicineAddActivity add) {
        tap(add.saveText);
        // If saving shows no toast, this returns the text of an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    static MedicineAddActivity fill(String name) {
        MedicineAddActivity add = Robolectric.buildActivity(MedicineAddActivity.class).setup().get();
        add.nameEdit.setText(name);
        pick(add.typeChoiceLayout, 0);
        pick(add.numChoiceLayout, 0);
        // Rows 0, 8, 0 give the first period, hour 8 and minute 0, by the same mapping that turns
        // 0, 11, 59 into 上午 11:59 in the add test.
        pick(add.addTimeLayout, 0, 8, 0);
        return add;
    }

    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, in layout order; rows that were never laid out are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void openReminderAsksForMissingPermissionsThenOpensList() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        List<String[]> asked = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // A one-element array lets the lambda see the switch made later, since captured locals
        // must be effectively final.
        boolean[] userGrants = {false};
        // The fake handler records each request and its text. It grants and calls onSuccess only
        // when userGrants is set; otherwise it denies and never calls back.
        MedicinePermissionHandler handler = (activity, localPath, text, permissions, callback) -> {
            asked.add(permissions);
            texts.add(text);
            if (userGrants[0]) {
                shadowOf(app).grantPermissions(permissions);
                callback.onSuccess();
            } else {
                shadowOf(app).denyPermissions(permissions);
            }
        };
        MedicineAlarmActivity.startActivity(home, "key", handler);
        // With nothing granted, storage and camera are asked for together, and the text joins both
        // explanations with a blank line.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, asked.get(0));
        assertEquals("存储权限:用于从相册选取药品照片\n\n相机权限：用于拍摄药品照片", texts.get(0));
        // No list starts, because the denying handler never reaches the callback.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With storage granted in advance, only the camera permission and its own explanation
        // remain.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        userGrants[0] = true;
        MedicineAlarmActivity.startActivity(home, "key", handler);
        assertArrayEquals(new String[]{CAMERA}, asked.get(1));
        assertEquals("相机权限：用于拍摄药品照片", texts.get(1));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(MedicineListActivity.class.getName(), list.getComponent().getClassName());
        // The key passed to startActivity reaches the list as the "security" extra, and a list
        // built from that intent shows securityText.
        assertEquals("key", list.getStringExtra("security"));
        MedicineListActivity screen = Robolectric.buildActivity(MedicineListActivity.class, list).setup().get();
        assertEquals(View.VISIBLE, screen.securityText.getVisibility());
    }

    @Test
    public void listShowsNewestFirstReloadsAfterSaveAndDeletesBySwipeMenu() {
        fill("阿莫西林").saveText.performClick();
        MedicineListActivity list = Robolectric.buildActivity(MedicineListActivity.class).setup().get();
        tap(list.addLayout);
        // The add button's intent is only recorded, so the form is built from it by hand.
        Intent form = shadowOf(list).getNextStartedActivity();
        MedicineAddActivity add = Robolectric.buildActivity(MedicineAddActivity.class, form).setup().get();
        add.nameEdit.setText("布洛芬");
        // Type row 2 and dose row 1 give 吸入 and 2单位/次: dose row n shows n + 1 units, as row 9
        // shows 10 in the add test.
        pick(add.typeChoiceLayout, 2);
        pick(add.numChoiceLayout, 1);
        pick(add.addTimeLayout, 1, 3, 5);
        tap(add.saveText);
        assertTrue(add.isFinishing());
        // The list reloads only when this result code is handed back to it.
        assertEquals(1788, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(form, 1788, null);
        idle();
        assertEquals(List.of("布洛芬", "阿莫西林"), rows(list.medicineList, R.id.tv_medicine_item_name));
        assertEquals("吸入  2单位/次", rows(list.medicineList, R.id.tv_medicine_item_info).get(0));
        assertEquals("下午 3:05", rows(list.medicineList, R.id.tv_medicine_item_time).get(0));

        // Opening the menu is animated, so a second of fake time lets it finish before the delete
        // item is searched for.
        list.medicineList.smoothOpenRightMenu(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> menu = new ArrayList<>();
        list.medicineList.getChildAt(0).findViewsWithText(menu, "删除", View.FIND_VIEWS_WITH_TEXT);
        // The click goes to the parent of the text view found by its text. It removes the row from
        // the adapter and from LitePal.
        tap((View) menu.get(0).getParent());
        assertEquals(List.of("阿莫西林"), rows(list.medicineList, R.id.tv_medicine_item_name));
        assertEquals(1, LitePal.findAll(Medicine.class).size());
    }

    @Test
    public void addChecksFieldsInOrderThenSaves() {
        MedicineAddActivity add = Robolectric.buildActivity(MedicineAddActivity.class).setup().get();
        // Each save attempt reports only the first missing field, in the order name, type, dose,
        // time.
        assertEquals("还未输入药品名字", toastAfterSave(add));
        add.nameEdit.setText("阿司匹林");
        assertEquals("还未选择药品类型", toastAfterSave(add));
        pick(add.typeChoiceLayout, 5);
        assertEquals("其它", add.typeText.getText().toString());
        assertEquals("还未选择用药剂量", toastAfterSave(add));
        pick(add.numChoiceLayout, 9);
        assertEquals("10单位/次", add.numText.getText().toString());
        assertEquals("还未选择服药时间", toastAfterSave(add));
        pick(add.addTimeLayout, 0, 11, 59);
        assertEquals("上午 11:59", add.useTimes.get(0));
        assertEquals(1, add.timeList.getChildCount());
        tap(add.saveText);
        assertEquals(1788, shadowOf(add).getResultCode());
        Medicine saved = LitePal.findAll(Medicine.class).get(0);
        // The use time comes back in bracketed list form.
        assertEquals("阿司匹林其它10单位/次[上午 11:59]", saved.getName() + saved.getUseWay() + saved.getUseNum() + saved.getUseTime());
    }

    @Test
    public void timesAreCappedAtFive() {
        // fill adds the first time, so four more picks (period row 1, hours 1 to 4) reach five.
        MedicineAddActivity add = fill("维生素C");
        for (int i = 1; i < 5; i++) pick(add.addTimeLayout, 1, i, 0);
        assertEquals(5, add.useTimes.size());
        // Opening a sixth time shows the limit toast instead of a dialog.
        tap(add.addTimeLayout);
        assertEquals("最多只能添加五个服药时间", ShadowToast.getTextOfLatestToast());
        assertEquals(5, add.timeList.getAdapter().getItemCount());
    }

    @Test
    public void idsCountUpAndAreNotReusedAfterDelete() {
        fill("甲").saveText.performClick();
        fill("乙").saveText.performClick();
        List<Medicine> all = LitePal.findAll(Medicine.class);
        assertEquals(1, all.get(0).getId());
        assertEquals(2, all.get(1).getId());
        all.get(1).delete();
        fill("丙").saveText.performClick();
        all = LitePal.findAll(Medicine.class);
        assertEquals("甲丙", all.get(0).getName() + all.get(1).getName());
        // After id 2 is deleted, the next save gets id 3, so ids are not reused.
        assertEquals(3, all.get(1).getId());
    }

    @Test
    public void cameraAppPhotoReachesTheFormAndIsSavedWithTheMedicine() {
        MedicineAddActivity add = fill("板蓝根");
        tap(add.cameraLayout);
        Intent cameraIntent = shadowOf(add).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        tap(camera.findViewById(R.id.tv_camera_take));
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The fake capture result carries a 64×48 bitmap under "data". CameraActivity writes it
        // out as a non-empty file and returns its path.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("picture_path_key");
        assertTrue(path.endsWith("/DCIM/Camera/IMG_1.jpg") && new File(path).length() > 0);

        shadowOf(add).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        idle();
        // Once a photo arrives, the camera button is disabled and the small preview is shown.
        assertFalse(add.cameraLayout.isEnabled());
        assertEquals(View.VISIBLE, add.cameraSmallLayout.getVisibility());
        tap(add.saveText);
        String saved = LitePal.findAll(Medicine.class).get(0).getPath();
        // The path stored with the medicine lies under a medicine_alarm folder, not the camera
        // folder, and that file is non-empty.
        assertTrue(saved.contains("/medicine_alarm/") && new File(saved).length() > 0);
    }
}
