/*
 * Collects a new medicine entry (name, use type, dose, up to five daily times and an optional
 * photo) and stores it as a Medicine record. Each tappable row opens an AnyLayer dialog. The
 * dialog's wheel listeners write the picked value into a field (useWay, useNumValue,
 * periodText/hourText/minuteText), and its confirm button copies that field into the visible text
 * or into the useTimes list. The camera rows launch CameraActivity for a result, and
 * onActivityResult decodes the returned picture into photoBitmap and counts it in photoCount. Save
 * checks the visible texts and useTimes, calls saveMedicine, then finishes with result code 1788,
 * which tells the list screen to reload.
 */
package com.raldator.medicine_alarm.ui;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.medicine_alarm.R;
import com.raldator.medicine_alarm.bean.Medicine;
import com.raldator.medicine_alarm.mycamerax.activity.CameraActivity;
import com.raldator.medicine_alarm.mycamerax.util.CameraParam;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.zyyoona7.wheel.WheelView;

import medicine.alarm.common.helper.CommonUtil;
import medicine.alarm.common.helper.MedicineTimeAdapter;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MedicineAddActivity extends BFYBaseActivity {
    public ImageView backButton, screenView;
    public ConstraintLayout typeChoiceLayout, numChoiceLayout;
    public TextView typeText;
    public EditText nameEdit;
    public TextView numText;
    public ConstraintLayout addTimeLayout;
    public RecyclerView timeList;
    public MedicineTimeAdapter timeAdapter;
    public ConstraintLayout cameraLayout;
    public ImageView photoView;
    public ConstraintLayout cameraSmallLayout;
    public TextView saveText;

    /**
     * Set from the camera result, then replaced in saveMedicine by the path of the copied PNG, or
     * by null if the copy failed; saveMedicine stores this value on the record.
     */
    public String picturePath;
    /**
     * Decoded at the size of cameraLayout, so the saved PNG has the on-screen dimensions rather
     * than those of the camera file.
     */
    public Bitmap photoBitmap;
    /**
     * Written only by the wheel listeners and read by the time dialog's confirm button; hourText
     * is unpadded ("3") while minuteText always has two digits ("05").
     */
    public String hourText;
    public String minuteText;
    /**
     * Dose from 1 to 10: the dose wheel's position plus one.
     */
    public int useNumValue;
    public String useWay;
    public String periodText;

    /**
     * The adapter is built over this list, so adding here and calling notifyDataSetChanged is what
     * shows a new time; saveMedicine stores this same list on the record.
     */
    public List<String> useTimes = new ArrayList<>();
    /**
     * Counts confirmed times and caps the add button at five; it rises with each confirmed add,
     * alongside useTimes.
     */
    public int timeCount = 0;
    /**
     * A non-zero value tells saveMedicine that photoBitmap holds a picture to copy.
     */
    public int photoCount = 0;


    @Override
    public int getBaseLayout() {
        return R.layout.activity_medicine_add;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        screenView = findViewById(R.id.iv_screen);
        typeChoiceLayout = findViewById(R.id.cl_choice_type);
        numChoiceLayout = findViewById(R.id.cl_choice_num);
        typeText = findViewById(R.id.tv_medicine_type);
        nameEdit = findViewById(R.id.edit_medicine_name);
        numText = findViewById(R.id.tv_medicine_num);
        addTimeLayout = findViewById(R.id.cl_add_time);
        timeList = findViewById(R.id.rl_medicine_time);
        cameraLayout = findViewById(R.id.cl_camera);
        photoView = findViewById(R.id.iv_photo);
        cameraSmallLayout = findViewById(R.id.cl_camera_small);
        saveText = findViewById(R.id.tv_save);

        //状态栏显示图片
        CommonUtil.adaptStatusBar(this, screenView);
        CommonUtil.applyButtonStyle(addTimeLayout);

        //配置TimeList
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        timeList.setLayoutManager(layoutManager);
        timeAdapter = new MedicineTimeAdapter(useTimes);
        timeList.setAdapter(timeAdapter);

        //取消页面
        backButton.setOnClickListener(v -> {
            finish();
        });

        //选择类型对话框
        typeChoiceLayout.setOnClickListener(v -> {
            showTypeDialog();
        });

        //选择剂量对话框
        numChoiceLayout.setOnClickListener(v -> {
            showNumDialog();
        });

        //添加时间
        addTimeLayout.setOnClickListener(v -> {
            // The cap is read from timeCount, not useTimes.size(); a sixth tap shows a toast
            // instead of opening the dialog.
            if (timeCount >= 5) {
                Toast.makeText(this, "最多只能添加五个服药时间", Toast.LENGTH_LONG).show();
            } else {
                showTimeDialog();
            }

        });

        //调用相机
        cameraLayout.setOnClickListener(v -> {
            //调用相机
            launchCamera(this);
        });

        cameraSmallLayout.setOnClickListener(v -> {
            //调用相机
            launchCamera(this);
        });

        //点击保存
        saveText.setOnClickListener(v -> {
            // The checks run in the order name, type, dose, times, and only the first empty one is
            // reported.
            if (nameEdit.getText().toString().equals("")) {
                Toast.makeText(this, "还未输入药品名字", Toast.LENGTH_LONG).show();
            } else if (typeText.getText().equals("")) {
                Toast.makeText(this, "还未选择药品类型", Toast.LENGTH_LONG).show();
            } else if (numText.getText().equals("")) {
                Toast.makeText(this, "还未选择用药剂量", Toast.LENGTH_LONG).show();
            } else if (useTimes.size() == 0) {
                Toast.makeText(this, "还未选择服药时间", Toast.LENGTH_LONG).show();
            } else {
                // An IOException from saveMedicine is only printed; the result code and finish
                // below still run.
                try {
                    saveMedicine(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 1788 is the result code MedicineListActivity checks before it reloads its list
                // from the database.
                setResult(1788);
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard when a press starts outside the focused EditText, then always
        // hands the event to super so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            boolean isHideInput = false;
            if (view instanceof EditText) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();
                // The bounds are window coordinates. For a field at left 40 with width 200, a
                // press at x 300 lies outside 40..240 and hides the keyboard; the edges are
                // exclusive, so x exactly 40 also counts as outside.
                if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                    isHideInput = true;
                }
            }
            if (isHideInput) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view is non-null here because isHideInput is only set inside the instanceof
                    // branch.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void launchCamera(MedicineAddActivity activity) {
        // Drops rapid repeat taps so the camera screen is not opened twice.
        if (CommonUtil.isFastClick()) {//判断快速点击
            return;
        }
        String filesDir = activity.getFilesDir().getAbsolutePath();
        // The DCIM/Camera folder under the app's files directory is created before the camera is
        // given a path inside it.
        File cameraFileDir = new File(filesDir + File.separator + "DCIM" + File.separator + "Camera");
        if (!cameraFileDir.exists()) {
            cameraFileDir.mkdirs();
        }

        CameraParam.Builder param = new CameraParam.Builder();
        param.activity = activity;
        // 1123 must match the request code checked in onActivityResult, or the photo is never
        // picked up.
        param.requestCode = 1123;
        param.sizePx = SizeUtils.dp2px(30);
        param.showMask = false;
        param.showSwitch = false;
        param.frontCamera = false;
        param.color = 0xFFFFFF;

        // The file name is fixed, so every launch passes the camera the same path ending in
        // IMG_1.jpg.
        param.picturePath = cameraFileDir.getAbsolutePath()
                + File.separator + "IMG_" + 1 + ".jpg";

        CameraParam cp = new CameraParam(param);

        Intent intent = new Intent(cp.activity, CameraActivity.class);
        // The settings travel under camera_param_key, and the picture path comes back under
        // picture_path_key.
        intent.putExtra("camera_param_key", cp);
        cp.activity.startActivityForResult(intent, param.requestCode);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored silently, and an empty path shows a retry toast.
        if (resultCode == RESULT_OK && requestCode == 1123) {//拍照结果回调；
            if (data != null) {
                String path = data.getStringExtra("picture_path_key");
                picturePath = path;
                if (path != null && !path.equals("")) {
                    // The file is decoded scaled to the camera area's current size, and Glide
                    // shows that bitmap in the preview.
                    photoBitmap = ImageUtils.getBitmap(picturePath, cameraLayout.getWidth(), cameraLayout.getHeight());
                    Glide.with(this).load(photoBitmap).into(photoView);
                    photoCount++;
                    // After a good photo the large camera area stops taking clicks and the small
                    // button appears, so later retakes go through cameraSmallLayout.
                    cameraLayout.setEnabled(false);
                    cameraSmallLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Opens the use-type dialog. bindTypeWheel fills its wheel, and only the confirm button copies
     * useWay into typeText; cancel, an outside tap or back close it without changes.
     */
    public final void showTypeDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_medicine_type)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    bindTypeWheel(layer);
                })
                .onClickToDismiss(R.id.tv_medicine_type_sure, new LayerManager.OnLayerClickListener() {

                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // useWay holds whatever the wheel listener last set.
                        typeText.setText(useWay);
                    }
                })
                .onClickToDismiss(R.id.tv_medicine_type_cancel)
                .show();
    }


    /**
     * Opens the dose dialog, which follows the same pattern as the type dialog but uses its own
     * layout with the same view ids.
     */
    public final void showNumDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_medicine_num)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    bindNumWheel(layer);
                })
                .onClickToDismiss(R.id.tv_medicine_type_sure, new LayerManager.OnLayerClickListener() {

                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Wheel position 2 gives useNumValue 3, shown as "3单位/次", and saveMedicine
                        // stores exactly this text.
                        numText.setText(useNumValue + "单位/次");
                    }
                })
                .onClickToDismiss(R.id.tv_medicine_type_cancel)
                .show();
    }

    /**
     * Opens the time dialog. Each confirm appends one formatted time to useTimes and bumps
     * timeCount.
     */
    public final void showTimeDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_medicine_time)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    bindTimeWheels(layer);
                })
                .onClickToDismiss(R.id.tv_medicine_type_sure, new LayerManager.OnLayerClickListener() {

                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // With 下午 selected, hour position 3 and minute position 5, this appends
                        // "下午 3:05".
                        useTimes.add(periodText + " " + hourText + ":" + minuteText);
                        timeCount++;
                        timeAdapter.notifyDataSetChanged();
                    }
                })
                .onClickToDismiss(R.id.tv_medicine_type_cancel)
                .show();
    }

    /**
     * Builds three wheels (period 上午/下午, hour 0 to 11, minute 00 to 59) and routes each wheel's
     * selection into periodText, hourText or minuteText.
     */
    private void bindTimeWheels(AnyLayer layer) {
        List<String> timeData = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                timeData.add("上午");
            } else {
                timeData.add("下午");
            }
        }

        List<Integer> hourData = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            hourData.add(i);
        }

        List<String> minuteData = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteData.add("0" + i);
            } else {
                minuteData.add(String.valueOf(i));
            }
        }

        WheelView timeWheel = layer.getView(R.id.wheelTimeView);
        WheelView hourWheel = layer.getView(R.id.wheelHourView);
        WheelView minuteWheel = layer.getView(R.id.wheelMinuteView);

        timeWheel.setTypeface(null);
        timeWheel.setData(timeData);
        hourWheel.setTypeface(null);
        hourWheel.setData(hourData);
        minuteWheel.setTypeface(null);
        minuteWheel.setData(minuteData);

        timeWheel.setOnItemSelectedListener((WheelView.OnItemSelectedListener<String>) (wheelView, data, position) -> MedicineAddActivity.this.onPeriodSelected(wheelView, data, position));
        hourWheel.setOnItemSelectedListener((WheelView.OnItemSelectedListener<Integer>) (wheelView, data, position) -> MedicineAddActivity.this.onHourSelected(wheelView, data, position));
        minuteWheel.setOnItemSelectedListener((WheelView.OnItemSelectedListener<String>) (wheelView, data, position) -> MedicineAddActivity.this.onMinuteSelected(wheelView, data, position));

        // Every opening starts the wheels on 上午, 0 and 00.
        timeWheel.setSelectedItemPosition(0);
        hourWheel.setSelectedItemPosition(0);
        minuteWheel.setSelectedItemPosition(0);
    }

    /**
     * Fills the type wheel with six labels, whose order must match onTypeSelected because that
     * method maps by position, not by data.
     */
    private void bindTypeWheel(AnyLayer layer) {
        List<String> typeData = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                typeData.add("口服");
            } else if (i == 1) {
                typeData.add("注射");
            } else if (i == 2) {
                typeData.add("吸入");
            } else if (i == 3) {
                typeData.add("喷剂");
            } else if (i == 4) {
                typeData.add("外敷");
            } else {
                typeData.add("其它");
            }
        }

        WheelView typeWheel = layer.getView(R.id.wheelTypeView);
        typeWheel.setTypeface(null);
        typeWheel.setData(typeData);
        typeWheel.setOnItemSelectedListener((WheelView.OnItemSelectedListener<String>) (wheelView, data, position) -> MedicineAddActivity.this.onTypeSelected(wheelView, data, position));
        typeWheel.setSelectedItemPosition(0);
    }

    /**
     * Fills the dose wheel with "1" to "10"; the wheel id is looked up inside the dose dialog's
     * own layout.
     */
    private void bindNumWheel(AnyLayer layer) {
        List<String> numData = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            numData.add(i + "");
        }

        WheelView numWheel = layer.getView(R.id.wheelTypeView);
        numWheel.setTypeface(null);
        numWheel.setData(numData);
        numWheel.setOnItemSelectedListener((WheelView.OnItemSelectedListener<String>) (wheelView, data, position) -> MedicineAddActivity.this.onUseNumSelected(wheelView, data, position));
        numWheel.setSelectedItemPosition(0);
    }

    /**
     * The label is rebuilt from the position alone; position 5 and anything beyond fall to 其它.
     */
    private void onTypeSelected(WheelView wheelView, String data, int position) {
        if (position == 0) {
            useWay = "口服";
        } else if (position == 1) {
            useWay = "注射";
        } else if (position == 2) {
            useWay = "吸入";
        } else if (position == 3) {
            useWay = "喷剂";
        } else if (position == 4) {
            useWay = "外敷";
        } else {
            useWay = "其它";
        }
    }

    private void onUseNumSelected(WheelView wheelView, String data, int position) {
        // The list starts at "1", so position 0 means a dose of 1.
        useNumValue = position + 1;
    }

    private void onHourSelected(WheelView wheelView, Integer data, int position) {
        // The position equals the hour, since hourData holds 0 to 11 in order.
        hourText = position + "";
    }

    private void onMinuteSelected(WheelView wheelView, String data, int position) {
        // Single digits are zero-padded: position 7 gives "07", position 42 gives "42".
        if (position < 10) {
            minuteText = "0" + position;
        } else {
            minuteText = position + "";
        }
    }


    /**
     * Position 0 is 上午; any other position is 下午.
     */
    private void onPeriodSelected(WheelView wheelView, String data, int position) {
        if (position == 0) {
            periodText = "上午";
        } else {
            periodText = "下午";
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Copies the photo into app storage if one was taken, then builds a Medicine from the visible
     * texts and useTimes, gives it the next id and saves it.
     */
    public static void saveMedicine(MedicineAddActivity activity) throws IOException {
        // Only runs after at least one successful capture; otherwise picturePath is stored as it
        // stands.
        if (activity.photoCount != 0) {
            Bitmap bmp = activity.photoBitmap;
            // A millisecond timestamp names the copy, placed in a medicine_alarm folder under the
            // app's files directory.
            String saveFileName = System.currentTimeMillis() + ".png";
            String dirPath = activity.getFilesDir().getAbsolutePath() + "/medicine_alarm";
            FileOutputStream fileOutputStream = null;
            String file_path = null;
            try {
                File dir = new File(dirPath);
                file_path = dirPath + "/" + saveFileName;
                File imageFile = new File(file_path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                fileOutputStream = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The photo was not written whole, so the medicine is kept without one.
                file_path = null;
            } finally {
                // Closes the stream quietly when an exception struck before the close above.
                CloseUtils.closeIOQuietly(fileOutputStream);
            }

            // The record points at the copy, not at the camera's file.
            activity.picturePath = file_path;
        }

        Medicine medicine = new Medicine();
        medicine.setName(activity.nameEdit.getText().toString());
        medicine.setUseWay(activity.typeText.getText().toString());
        medicine.setUseNum(activity.numText.getText().toString());
        medicine.setPath(activity.picturePath);
        medicine.setUseTime(activity.useTimes);

        // The id counter lives in preferences, reading 0 when never set. It is incremented,
        // stored, then read back, so the first record gets 1 and the one after id 4 gets 5.
        int id = PreferenceUtil.getInt("MedicineId", 0);
        id++;
        PreferenceUtil.put("MedicineId", id);
        medicine.setId(PreferenceUtil.getInt("MedicineId", 0));

        // LitePal writes the record to whichever database was last selected with LitePal.use,
        // which is MedicineDB when the screens are opened through
        // MedicineAlarmActivity.startActivity.
        medicine.save();
    }


}
