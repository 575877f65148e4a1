/*
 * Asks for the first day of the last period through a date dialog that stops at today. It then
 * fills three labels: the chosen day, the due date 280 days later, and today's progress in weeks
 * and days. The date math sits in static methods that take both Calendars as arguments.
 */
package com.raldator.pregnancy.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The user picks the first day of the last period (no day after today); the screen shows the
 * expected due date, that day plus 280 days, and how far along the pregnancy is today.
 */
public class PregnancyActivity extends BFYBaseActivity {

    public TextView securityView, lastPeriodView, dueDateView, weeksView;

    /**
     * The caller's security string travels as the "security" extra, which initBaseView checks.
     */
    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, PregnancyActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_pregnancy;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        securityView = findViewById(R.id.tvSecurity);
        // A failed check on the "security" extra only reveals tvSecurity.
        boolean issuccess = SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"));
        if (!issuccess) {
            securityView.setVisibility(View.VISIBLE);
        }
        lastPeriodView = findViewById(R.id.tv_last_period);
        dueDateView = findViewById(R.id.tv_due_date);
        weeksView = findViewById(R.id.tv_pregnant_weeks);
        lastPeriodView.setOnClickListener(v -> showDatePicker());
        findViewById(R.id.tvPageBack).setOnClickListener(v -> finish());
    }

    public void showDatePicker() {
        Calendar today = Calendar.getInstance();
        // The picker's month is zero-based, the same as Calendar's, so it can be passed straight
        // to set.
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar lastPeriod = Calendar.getInstance();
            // Clearing first puts the chosen day at midnight with no leftover fields.
            lastPeriod.clear();
            lastPeriod.set(year, month, day);
            showResult(lastPeriod, Calendar.getInstance());
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The limit is the current moment, so no later day can be chosen.
        dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        dialog.show();
    }

    /**
     * Days are split into weeks and remaining days: 45 shows as 6周3天.
     */
    public void showResult(Calendar lastPeriod, Calendar today) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        int days = daysAlong(lastPeriod, today);
        lastPeriodView.setText("末次月经第一天：" + format.format(lastPeriod.getTime()));
        dueDateView.setText("预产期：" + format.format(dueDate(lastPeriod).getTime()));
        weeksView.setText("已怀孕：" + days / 7 + "周" + days % 7 + "天");
    }

    /**
     * Cloning leaves the caller's Calendar untouched. Adding 280 days is 40 weeks and rolls across
     * month and year ends.
     */
    public static Calendar dueDate(Calendar lastPeriod) {
        Calendar due = (Calendar) lastPeriod.clone();
        due.add(Calendar.DAY_OF_MONTH, 280);
        return due;
    }

    /**
     * Whole days from the first day of the last period to today's date; rounding absorbs a
     * daylight-saving hour.
     */
    public static int daysAlong(Calendar lastPeriod, Calendar today) {
        // Today is rebuilt at midnight, so the time of day does not add a fraction.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // If the span crosses a daylight-saving change, it is 23 or 25 hours off whole days, and
        // rounding restores the day count.
        return (int) Math.round((day.getTimeInMillis() - lastPeriod.getTimeInMillis()) / 86400000.0);
    }

    @Override
    public void initAnylayerShow() {

    }
}
