/*
 * Opens the medicine screens. startActivity points LitePal at the MedicineDB store holding
 * Medicine, works out which storage and camera permissions are still missing, and hands them to
 * the caller's permission handler. The handler gets a callback that opens MedicineListActivity
 * with the security string. The activity itself only keeps the screen on and sets a white bar.
 */
package com.raldator.medicine_alarm.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.bean.Medicine;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import medicine.alarm.common.helper.CommonUtil;
import common.feature.medicine.callback.MedicinePermissionHandler;
import com.blankj.utilcode.util.ActivityUtils;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class MedicineAlarmActivity extends BFYBaseActivity {


    public static void startActivity(Activity activity, String security, MedicinePermissionHandler permissionHandler) {
        // The database is chosen before any screen opens, so later LitePal reads and saves go to
        // MedicineDB.
        initLitePal();
        String[] storage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] camera = new String[]{Manifest.permission.CAMERA};
        String permissionStr = "";
        String[] permissions = new String[0];

        // If one group is granted, only the missing group is requested; with both granted the
        // array and text stay empty. If neither is granted, all three permissions and both
        // explanations are passed.
        if (CommonUtil.hasPermissions(activity, storage) || CommonUtil.hasPermissions(activity, camera)) {
            if (!CommonUtil.hasPermissions(activity, storage)) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionStr = "存储权限:用于从相册选取药品照片";
            } else if (!CommonUtil.hasPermissions(activity, camera)) {
                permissions = new String[]{Manifest.permission.CAMERA};
                permissionStr = "相机权限：用于拍摄药品照片";
            }
        } else {
            Log.e("sdbujydb", "111111111");
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            permissionStr = "存储权限:用于从相册选取药品照片" + "\n\n" + "相机权限：用于拍摄药品照片";
        }

        // The list screen opens only when the handler runs this callback.
        permissionHandler.requestPermission(activity, "water_camera", permissionStr, permissions, () -> {
            Intent intent = new Intent(activity, MedicineListActivity.class);
            intent.putExtra("security", security);
            ActivityUtils.startActivity(intent);
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_medicine_alarm;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForWhite();
    }

    public static void initLitePal() {
        // Version 1, with Medicine as the one mapped class.
        LitePalDB litePalDB = new LitePalDB("MedicineDB", 1);
        litePalDB.addClassName(Medicine.class.getName());
        LitePal.use(litePalDB);
    }

    @Override
    public void initAnylayerShow() {

    }

}
