/*
 * Second tab, showing the app name and two image tiles that each open a feature activity.
 * finishCreateView adjusts the header, sets the name and registers both tiles with addScaleTouch2.
 * onViewClicked, bound to both tiles through @OnClick, ignores rapid repeat taps, opens the
 * pregnancy screen for the first tile and starts the jigsaw for the second. The jigsaw's
 * permission handler follows the same steps as HomeFragment's medicine handler: a grant reaches
 * the feature's callback, and a refusal shows a toast listing the missing storage and camera
 * permissions.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.jigsawthree.ui.JigsawActivity;
import com.raldator.pregnancy.ui.PregnancyActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import common.feature.jigsaw.callback.JigsawPermissionHandler;
import common.feature.jigsaw.callback.JigsawPermissionCallback;
import com.blankj.utilcode.util.AppUtils;
import common.time.keeper.core.util.ToastUtil;
import common.time.keeper.core.util.PermissionUtil;

@SuppressLint("NonConstantResourceId")
public class TabTwoFragment extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_two;
    }


    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        // The app name comes from AppUtils at runtime rather than from the layout.
        tv_app_name.setText(AppUtils.getAppName());
        addScaleTouch2(iv_tab_one);
        addScaleTouch2(iv_tab_two);
    }

    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two})
    public void onViewClicked(View view) {
        // An early return drops a repeat tap before a second activity can start.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_tab_one:
                PregnancyActivity.startActivity(requireContext(), "YOUR_BF_APP_KEY");
                break;
            case R.id.iv_tab_two:
                // The jigsaw feature calls requestPermission when it needs permissions and carries
                // on only after listener.onSuccess.
                JigsawActivity.startActivity(requireActivity(), "YOUR_BF_APP_KEY", new JigsawPermissionHandler() {
                    @Override
                    public void requestPermission(Activity activity, String localPath, String fileName, String[] permission, JigsawPermissionCallback listener) {
                        // The request code 1085 matches the one HomeFragment uses.
                        PermissionUtil.requestPermission(activity, localPath, 1085, fileName, permission, new PermissionUtil.OnPermissionResult() {
                            @Override
                            public void onResult(boolean state) {
                                if (state) {
                                    // On refusal the listener is never called, so the jigsaw does
                                    // not continue.
                                    listener.onSuccess();
                                } else {
                                    // 提示用户到设置中开启尚未授予的权限
                                    String msg = "";
                                    // Each permission is checked on its own: storage missing with
                                    // camera granted yields "存储", and both missing yields "存储相机".
                                    // requireContext throws if the fragment is detached when the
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
        }
    }




}
