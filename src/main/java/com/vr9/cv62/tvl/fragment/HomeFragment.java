/*
 * Home screen with three poster images, each of which opens a different alarm-style feature
 * activity. finishCreateView adjusts the top image with setStatusHeight and registers every poster
 * with addScaleTouch. Taps arrive in onViewClicked, which ignores rapid repeats and dispatches on
 * the view id. The middle poster also supplies a permission handler: it forwards the feature's
 * request to PermissionUtil and, if the request is refused, shows a toast naming whichever of
 * storage and camera is still not granted.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.alarm.ui.AlarmActivity;
import com.raldator.medicine_alarm.ui.MedicineAlarmActivity;
import com.raldator.napalarm.ui.NapAlarmActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import common.feature.medicine.callback.MedicinePermissionHandler;
import common.feature.medicine.callback.MedicinePermissionCallback;
import common.time.keeper.core.util.ToastUtil;
import common.time.keeper.core.util.PermissionUtil;

/**
 * Lint is silenced because onViewClicked switches on R.id values, which lint flags as possibly
 * non-constant.
 */
@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_poster_top)
    public ImageView iv_poster_top;
    @BindView(R.id.iv_poster_1)
    public ImageView iv_poster_1;
    @BindView(R.id.iv_poster_2)
    public ImageView iv_poster_2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        addScaleTouch(iv_poster_1);
        addScaleTouch(iv_poster_2);
        addScaleTouch(iv_poster_top);
    }

    /**
     * HomeFragment_ViewBinding attaches this one handler to all three posters, so the switch below
     * must list every id given here.
     */
    @OnClick({R.id.iv_poster_top, R.id.iv_poster_1, R.id.iv_poster_2})
    public void onViewClicked(View view) {
        // Returning early on a fast repeat tap keeps a double tap from starting the same activity
        // twice.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_poster_top:
                AlarmActivity.startActivity(requireContext(), "YOUR_BF_APP_KEY");
                break;
            case R.id.iv_poster_1:
                // The medicine feature gets the hosting Activity and this handler; when it needs
                // permissions it calls requestPermission, and it goes on only if
                // listener.onSuccess is called.
                MedicineAlarmActivity.startActivity(requireActivity(), "YOUR_BF_APP_KEY", new MedicinePermissionHandler() {
                    @Override
                    public void requestPermission(Activity activity, String localPath, String fileName, String[] permission, MedicinePermissionCallback listener) {
                        // Request code 1085 is the same one TabTwoFragment uses for its jigsaw
                        // permission request.
                        PermissionUtil.requestPermission(activity, localPath, 1085, fileName, permission, new PermissionUtil.OnPermissionResult() {
                            @Override
                            public void onResult(boolean state) {
                                if (state) {
                                    // Only a full grant reaches the listener; on refusal the
                                    // listener is never called and the user just sees the toast.
                                    listener.onSuccess();
                                } else {
                                    // 提示用户到设置中开启尚未授予的权限
                                    String msg = "";
                                    // Each permission is checked on its own so the toast names
                                    // only what is missing: storage refused with camera granted
                                    // gives "存储", and both refused gives "存储相机". requireContext
                                    // throws if the fragment has been detached by the time this
                                    // result arrives.
                                    if (!PermissionUtil.isGranted(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                        msg += "存储";
                                    }
                                    if (!PermissionUtil.isGranted(requireContext(), new String[]{Manifest.permission.CAMERA})) {
                                        msg += "相机";
                                    }
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启" + msg + "权限");
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_poster_2:
                NapAlarmActivity.startActivity(requireContext(), "YOUR_BF_APP_KEY");
                break;
        }
    }



}
