/*
 * Settings tab whose layout holds a SettingsView; once the view exists, it passes that view the
 * app key, launcher icon, a background color resource, a slogan and AppConfig.settingsOptions.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import common.time.keeper.core.AppConfig;

/**
 * 设置
 */
@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }


    @Override
    public void finishCreateView(Bundle state) {
        // The icon and color are passed as resource ids rather than as resolved drawables or
        // colors.
        settingView.a("YOUR_BF_APP_KEY", R.mipmap.ic_launcher_round,
                R.color.color_f6f6f6_100, "时间管家，让每一天都尽在掌握", AppConfig.settingsOptions);
    }


}
