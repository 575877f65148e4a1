/*
 * Lists five alarm kinds for the user to choose from. Each tap saves the kind's number in
 * preferences and then opens the alarm settings screen. The back button closes the list.
 */
package com.raldator.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldator.alarm.R;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * The five alarm kinds (1 起床, 2 接娃, 3 午睡, 4 下班, 5 运动); a tap stores the kind as "alarmType"
 * and opens the alarm settings.
 */
public class AlarmActivity extends BFYBaseActivity {

    /**
     * The caller's security string travels as the "security" extra, which initBaseView checks.
     */
    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_alarm_kind;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // A failed check on the "security" extra only reveals tvSecurity.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            findViewById(R.id.tvSecurity).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tvPageBack).setOnClickListener(v -> finish());
        // The order of these ids fixes the kind numbers: the first view gets 1, the fifth gets 5.
        int[] kindIds = {R.id.tv_alarm_kind_1, R.id.tv_alarm_kind_2, R.id.tv_alarm_kind_3,
                R.id.tv_alarm_kind_4, R.id.tv_alarm_kind_5};
        for (int i = 0; i < kindIds.length; i++) {
            // A fresh local for each pass gives every lambda its own kind number. Capturing i
            // directly would not compile, because i is not effectively final.
            int alarmType = i + 1;
            findViewById(kindIds[i]).setOnClickListener(v -> {
                // The preference is written before the next screen starts, so it is already stored
                // when that screen opens.
                PreferenceUtil.put("alarmType", alarmType);
                startActivity(new Intent(AlarmActivity.this, NewNoticeActivity.class));
            });
        }
    }

    /**
     * Empty implementations satisfy the base activity's abstract hooks.
     */
    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPrepareCreate() {
    }
}
