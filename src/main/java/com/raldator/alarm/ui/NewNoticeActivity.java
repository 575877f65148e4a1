/*
 * Sets up the screen for one alarm: it picks a title and background from the stored alarmType,
 * loads saved repeat choices, and lets the user set a ring time, a snooze length, a ring sound and
 * an on/off switch. The two wheel dialogs keep scroll picks in selectedHour, selectedMinute and
 * selectedLaterMinute. Each dialog copies them into endHour, endMinute and laterMinute only when
 * its confirm button is pressed, and the ring time is also written to preferences. RingManager
 * reports the chosen sound through the RingListener callbacks, which set ringPath. The start and
 * save buttons send all of these values as extras to SleepingActivity, which is started for a
 * result.
 */
package com.raldator.alarm.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldator.alarm.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sd.lib.switchbutton.FSwitchButton;
import com.sd.lib.switchbutton.SwitchButton;
import com.zyyoona7.wheel.WheelView;

import core.app.alarm.model.RepeatItem;
import core.app.alarm.model.StateEvent;
import core.app.alarm.util.NoticeStore;
import core.app.alarm.util.RingManager;
import app.alarm.core.util.TimeUtil;
import app.alarm.core.util.ToggleEvent;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Acts as the RingListener for its own RingManager, so the ring picker's results come back to
 * onRingSelected and onRingNamed here.
 */
public class NewNoticeActivity extends BFYBaseActivity implements RingManager.RingListener {
    public String[] periodNames;
    public List<String> periodList = new ArrayList<>();
    public static Typeface typeface;
    public String[] weekNames;
    /**
     * Both branches of the ring time check in initBaseView overwrite endHour and endMinute, so
     * these starting values never reach the dialog or the extras.
     */
    public int endHour = 1;
    public int endMinute = 30;
    /**
     * Sent to SleepingActivity as the stop_minute extra.
     */
    public int stopMinute = 0;
    /**
     * Snooze length in minutes. The snooze dialog sets it to 0, 3, 5 or 10, where 0 is shown as no
     * snooze.
     */
    public int laterMinute = 0;
    /**
     * What the open dialog's wheels show; only its confirm button copies them to the values above.
     */
    public int selectedHour, selectedMinute, selectedLaterMinute;
    /**
     * Ring sound URI from the RingListener callbacks. Until one arrives, the path extra carries
     * the empty string.
     */
    public String ringPath = "";
    public TextView ringTimeText;

    public TextView laterMinuteText;

    public FSwitchButton alarmSwitch;
    /**
     * Every weekday and month-day choice is built in initBaseView with checked false.
     * restoreSavedFrequencies then marks the stored ones.
     */
    public List<RepeatItem> weekItems = new ArrayList<>();
    public List<RepeatItem> monthItems = new ArrayList<>();
    /**
     * Repeat items parsed from NoticeStore, appended by restoreSavedFrequencies and serialized
     * into the before_save_notify cache entry.
     */
    public List<RepeatItem> savedItems = new ArrayList<>();
    public RingManager ringManager;
    public LinearLayout alarmOpenLayout;
    public TextView ringNameText;
    public TextView sureText;
    public TextView saveFrequencyText;
    public ImageView backIcon;
    public RelativeLayout ringTimeLayout;
    public RelativeLayout sleepLaterLayout;
    public RelativeLayout ringNameLayout;
    public TextView titleText;
    public ImageView backgroundImage;

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_new_notice_alarm;
    }

    /**
     * Binds the views first, then builds the repeat lists, then restores saved choices. The lists
     * must exist before restoreSavedFrequencies looks up items in them. The click listeners are
     * wired last.
     */
    @Override
    public void initBaseView(Bundle bundle) {
        FrameLayout titleLayout = findViewById(R.id.flTitle);
        ringTimeText = findViewById(R.id.tv_ring_time);
        laterMinuteText = findViewById(R.id.tv_later_minute);
        alarmSwitch = findViewById(R.id.sb_shock);
        periodNames = getResources().getStringArray(R.array.frequency_period);
        weekNames = getResources().getStringArray(R.array.frequency_week);
        alarmOpenLayout = findViewById(R.id.ll_alarm_open);
        ringNameText = findViewById(R.id.tv_ring_name);
        sureText = findViewById(R.id.tv_sure);
        backIcon = findViewById(R.id.tvPageBack);
        saveFrequencyText = findViewById(R.id.tvSaveFrequency);
        ringTimeLayout = findViewById(R.id.rl_ring_time);
        sleepLaterLayout = findViewById(R.id.rl_sleep_later);
        ringNameLayout = findViewById(R.id.rl_ring_name);
        titleText = findViewById(R.id.tvPageTitle);
        backgroundImage = findViewById(R.id.iv_alarm_bg);

        // alarmType defaults to 1 when it is unset. A value outside 1 to 5 matches no branch and
        // leaves the title and background from the layout.
        if(PreferenceUtil.getInt("alarmType",1) == 1) {
            titleText.setText("起床");
            backgroundImage.setImageResource(R.mipmap.ic_alarm_bg_1);
        }

        if(PreferenceUtil.getInt("alarmType",1) == 2) {
            titleText.setText("接娃");
            backgroundImage.setImageResource(R.mipmap.ic_alarm_bg_2);

        }
        if(PreferenceUtil.getInt("alarmType",1) == 3) {
            titleText.setText("午睡");
            backgroundImage.setImageResource(R.mipmap.ic_alarm_bg_3);

        }
        if(PreferenceUtil.getInt("alarmType",1) == 4) {
            titleText.setText("下班");
            backgroundImage.setImageResource(R.mipmap.ic_alarm_bg_4);

        }
        if(PreferenceUtil.getInt("alarmType",1) == 5) {
            titleText.setText("运动");
            backgroundImage.setImageResource(R.mipmap.ic_alarm_bg_5);

        }

        // savedItems is still empty here, so the cache holds the JSON of an empty list until
        // restoreSavedFrequencies replaces it.
        String json =new Gson().toJson(savedItems);
        CacheMemoryUtils.getInstance().put("before_save_notify",json);

        // The fourth argument is the weekday's index into weekNames, from 0 up to its length minus
        // 1.
        for (int i = 0; i < weekNames.length; i++) {
            RepeatItem weekItem = new RepeatItem("week", weekNames[i], false,i);
            weekItems.add(weekItem);
        }

        // Builds exactly 28 month days, labelled 1 to 28 with indexes 0 to 27.
        for (int i = 0; i < 28; i++) {
            RepeatItem monthItem = new RepeatItem("month", String.valueOf(i + 1), false,i);
            monthItems.add(monthItem);
        }
        periodList.addAll(Arrays.asList(periodNames));
        // Runs before restoreSavedFrequencies, which reads NoticeStore.getJson().
        NoticeStore.init();
        ringManager = new RingManager(this);
        ringManager.setListener(this);
        restoreSavedFrequencies();
        // Shows the alarm options block only while the switch is on. Before the first toggle, the
        // block's visibility comes from the layout.
        alarmSwitch.setOnCheckedChangeCallback(new SwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, SwitchButton view) {

                if (isChecked) {
                    alarmOpenLayout.setVisibility(View.VISIBLE);
                } else {
                    alarmOpenLayout.setVisibility(View.GONE);
                }
            }
        });


        // A saved 00:00 cannot be told apart from no saved time, so an alarm set for midnight
        // reopens showing the current clock time instead.
        if(PreferenceUtil.getInt("ringHour",0) == 0 && PreferenceUtil.getInt("ringMinute",0) == 0){
            ringTimeText.setText(TimeUtil.formatClockTime(System.currentTimeMillis()));
            endHour = TimeUtil.getHour(System.currentTimeMillis());
            endMinute = TimeUtil.getMinute(System.currentTimeMillis());


        }else{
            ringTimeText.setText(TimeUtil.padTwoDigits(String.valueOf (PreferenceUtil.getInt("ringHour",0))) + ":" + TimeUtil.padTwoDigits(String.valueOf(PreferenceUtil.getInt("ringMinute",0))));
            endHour =  PreferenceUtil.getInt("ringHour",0);
            endMinute=   PreferenceUtil.getInt("ringMinute",0);

        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TimeUtil.applyFont(sureText);
        // Posts a StateEvent when ToggleEvent.isOn is set. It returns early if SleepingActivity is
        // already on top, so a repeated tap does not stack a second copy. Otherwise it starts
        // SleepingActivity with the current settings.
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToggleEvent.isOn) {
                    EventBus.getDefault().post(new StateEvent(true));
                }
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity instanceof SleepingActivity)
                    return;
                TimeUtil.recordClick(NewNoticeActivity.this,"031_.1.1.0_function2");

                Intent intent = new Intent(NewNoticeActivity.this, SleepingActivity.class);
                intent.putExtra("stop_minute", stopMinute);
                intent.putExtra("end_hour", endHour);
                intent.putExtra("end_minute", endMinute);
                intent.putExtra("later_minute", laterMinute);
                intent.putExtra("alarm_switch", alarmSwitch.isChecked());
                intent.putExtra("path", ringPath);
                startActivityForResult(intent, 0);

                // The no-argument Handler posts to the click thread's looper. One second after the
                // launch, the start button is swapped for the save button and the back icon is
                // shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sureText.setVisibility(View.GONE);
                        saveFrequencyText.setVisibility(View.VISIBLE);
                        backIcon.setVisibility(View.VISIBLE);

                    }
                },1000);

            }
        });

        TimeUtil.applyFont(saveFrequencyText);
        // Starts SleepingActivity the same way as the start button but leaves the buttons as they
        // are.
        saveFrequencyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToggleEvent.isOn) {
                    EventBus.getDefault().post(new StateEvent(true));
                }
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity instanceof SleepingActivity)
                    return;
                TimeUtil.recordClick(NewNoticeActivity.this,"031_.1.1.0_function2");

                Intent intent = new Intent(NewNoticeActivity.this, SleepingActivity.class);
                intent.putExtra("stop_minute", stopMinute);
                intent.putExtra("end_hour", endHour);
                intent.putExtra("end_minute", endMinute);
                intent.putExtra("later_minute", laterMinute);
                intent.putExtra("alarm_switch", alarmSwitch.isChecked());
                intent.putExtra("path", ringPath);
                startActivityForResult(intent, 0);

            }
        });

        ringTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRingTimeDialog();

            }
        });
        sleepLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimerStopDialog();
            }
        });

        // The picked sound comes back later through onRingSelected or onRingNamed, not from this
        // call.
        ringNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringManager.openPicker();

            }
        });
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initBaseView has created the
        // manager.
        if (ringManager != null) ringManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaves everything untouched when the stored JSON is empty or parses to null. Otherwise it
     * appends the parsed items to savedItems and marks the matching week and month choices as
     * checked.
     */
    public final void restoreSavedFrequencies() {
        String json = NoticeStore.getJson();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<RepeatItem>>() {}.getType();
        List<RepeatItem> checkedItems = gson.fromJson(NoticeStore.getJson(), type);
        if (checkedItems == null) {
            return;
        }
        savedItems.addAll(checkedItems);
        // With an empty stored list, nothing is marked and the cache keeps the empty snapshot from
        // initBaseView.
        if (checkedItems.size() == 0)
            return;

        StringBuilder builder = new StringBuilder();
        for (RepeatItem item : checkedItems) {

            switch (item.type) {
                case "everyday":
                    builder.append(item.value).append(",");
                    break;
                case "week":
                    // indexOf finds the prebuilt item through RepeatItem's equals, and then that
                    // list entry, not the parsed copy, gets checked set to true.
                    weekItems.get(weekItems.indexOf(item)).checked = true;
                    builder.append(item.value.substring(1)).append(",");
                    break;
                case "month":
                    monthItems.get(monthItems.indexOf(item)).checked = true;
                    builder.append(item.value).append(getString(R.string.day)).append(",");
                    break;
            }

        }

        // Replaces the snapshot cached in initBaseView with one that includes the restored items.
        String json1 =new Gson().toJson(savedItems);
        CacheMemoryUtils.getInstance().put("before_save_notify",json1);
    }

    /**
     * The ring time dialog closes on an outside touch, on back, or on its confirm button, and only
     * the confirm button commits the time. Its content fades in and out with a 1000 ms animation.
     */
    public final void showRingTimeDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_ring_time_alarm)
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

                    // The hours are 0 to 23 and the minutes are "00" to "59", so a wheel position
                    // equals its value. Picking position 7 on the minute wheel shows "07" and sets
                    // selectedMinute to 7.
                    List<Integer> hourList = new ArrayList<>();
                    for (int i = 0; i < 24; i++) {
                        hourList.add(i);
                    }
                    List<String> minuteList = new ArrayList<>();

                    for (int i = 0; i < 60; i++) {

                        if (i < 10) {
                            minuteList.add("0" + i);

                        } else {
                            minuteList.add(String.valueOf(i));
                        }
                    }

                    TextView continueText = layer.getView(R.id.tv_label_title);
                    TextView hintText = layer.getView(R.id.tv_time_stop);
                    WheelView hourWheelView = layer.getView(R.id.wheelHourView);
                    WheelView minuteWheelView = layer.getView(R.id.wheelMinuteView);

                    hourWheelView.setTypeface(typeface);
                    hourWheelView.setData(hourList);

                    minuteWheelView.setTypeface(typeface);
                    minuteWheelView.setData(minuteList);

                    // Both wheels share the layout id tv_label_title for the large time text;
                    // a scroll changes only selectedHour and selectedMinute.
                    hourWheelView.setOnItemSelectedListener((wheelView, data, position) -> {

                        selectedHour = position;
                        continueText.setText(TimeUtil.padTwoDigits(String.valueOf(selectedHour)) + ":" + TimeUtil.padTwoDigits(String.valueOf(selectedMinute)));
                        hintText.setText(getWaitingTimeText(selectedHour, selectedMinute));

                    });
                    minuteWheelView.setOnItemSelectedListener((wheelView, o, position) -> {

                        selectedMinute = position;
                        continueText.setText(TimeUtil.padTwoDigits(String.valueOf(selectedHour)) + ":" + TimeUtil.padTwoDigits(String.valueOf(selectedMinute)));
                        hintText.setText(getWaitingTimeText(selectedHour, selectedMinute));

                    });

                    // Opens the wheels on the committed time rather than on the last uncommitted
                    // scroll.
                    hourWheelView.setSelectedItemPosition(endHour);
                    minuteWheelView.setSelectedItemPosition(endMinute);

                })
                .onClickToDismiss(R.id.tv_continue_focus, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Only the confirm button takes the wheels' time and saves it to
                        // preferences and the on-screen label; closing the dialog any other way
                        // leaves the time, the label and preferences unchanged.
                        endHour = selectedHour;
                        endMinute = selectedMinute;
                        ringTimeText.setText(TimeUtil.padTwoDigits(String.valueOf(endHour)) +":"+TimeUtil.padTwoDigits(String.valueOf(endMinute)));
                        PreferenceUtil.put("ringHour",endHour);
                        PreferenceUtil.put("ringMinute",endMinute);

                    }
                })

                .show();
    }

    // Text with the hours and minutes from now until the given time of day, rolling over to the next day
    public final String getWaitingTimeText(int hour, int minute) {

        // Reads the clock twice, once for the hour and once for the minute.
        int nowHour = TimeUtil.getHour(System.currentTimeMillis());

        int nowMinute = TimeUtil.getMinute(System.currentTimeMillis());

        // The first branch handles a target hour later today. If the target minute is before the
        // current minute, one hour is borrowed: from 9:45 to 11:10 gives (11-9-1) hours plus
        // (10+60-45) minutes, so 1 hour 25 minutes.
        int totalSeconds = 0;
        if (nowHour < hour) {

            if (minute < nowMinute) {
                totalSeconds = (hour - nowHour - 1) * 60 * 60 + (minute + 60 - nowMinute) * 60;


            } else {

                totalSeconds = (hour - nowHour) * 60 * 60 + (minute - nowMinute) * 60;

            }
        }else if (nowHour <= hour ){
            // Reached only when the hours are equal. A later or equal minute waits just the
            // difference, so the same time gives 0 hours 0 minutes. An earlier minute rolls to
            // tomorrow: 82800 seconds (23 hours) plus the remainder, so from 10:40 to 10:20 gives
            // 23 hours 40 minutes.
            if (minute>=nowMinute)
           totalSeconds =  (minute - nowMinute) * 60;
            else
            totalSeconds = 82800+ (minute+60- nowMinute) * 60;


        }

        else {
            // The target hour has passed, so 24 is added. From 22:50 to 7:15, the minute borrow
            // gives (7+24-22-1) = 8 hours plus (15+60-50) = 25 minutes.
            if (minute < nowMinute) {

                totalSeconds = (hour + 24 - nowHour - 1) * 60 * 60 + (minute + 60 - nowMinute) * 60;


            } else {
                totalSeconds = (hour + 24 - nowHour) * 60 * 60 + (minute - nowMinute) * 60;

            }



        }
        // Splits the seconds into whole hours and leftover minutes. For example, 85200 seconds
        // gives 23 hours and 85200/60 - 23*60 = 40 minutes.
        int waitHours = totalSeconds / 3600;
        int waitMinutes = totalSeconds / 60 - waitHours * 60;

        return "预计等待时间："  +waitHours+getResources().getString(R.string.hour)+waitMinutes+getResources().getString(R.string.minute);
    }

    /**
     * Works like the ring time dialog, but commits only laterMinute, not preferences, when its
     * confirm button is pressed.
     */
    public final void showTimerStopDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_timer_stop_alarm)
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
                    // Wheel positions 0 to 3 stand for 0, 3, 5 and 10 minutes, and the listener
                    // below maps them back in the same order.
                    List<String> minuteList = new ArrayList<>();

                    for (int i = 0; i < 4; i++) {

                        if (i == 0) {
                            minuteList.add("不需要");

                        } else if (i == 1) {
                            minuteList.add("3");
                        } else if (i == 2) {
                            minuteList.add("5");
                        } else {
                            minuteList.add("10");
                        }
                    }

                    TextView labelText = layer.getView(R.id.tv_label_title);
                    TextView hintText = layer.getView(R.id.tv_time_stop);
                    labelText.setText(getResources().getString(R.string.wait_later));
                    // Before any scroll, the hint shows the committed laterMinute.
                    hintText.setText(getResources().getString(R.string.ring)+laterMinute + getResources().getString(R.string.remind_minute_later));

                    WheelView minuteWheelView = layer.getView(R.id.wheelMinuteView);

                    minuteWheelView.setTypeface(typeface);
                    minuteWheelView.setData(minuteList);


                    minuteWheelView.setOnItemSelectedListener((wheelView, o, position) -> {

                        if (position == 0) {
                            selectedLaterMinute = 0;

                        } else if (position == 1) {
                            selectedLaterMinute = 3;

                        } else if (position == 2) {
                            selectedLaterMinute = 5;

                        } else {
                            selectedLaterMinute = 10;

                        }
                        // Position 0 means no snooze, so the hint shows fixed text instead of a
                        // minute count.
                        if(position == 0){
                            hintText.setText("关闭再睡一会");

                        }else{
                            hintText.setText(getResources().getString(R.string.ring)+selectedLaterMinute + getResources().getString(R.string.remind_minute_later));

                        }

                    });

                    // The wheel reopens on the snooze in force.
                    minuteWheelView.setSelectedItemPosition(Arrays.asList(0, 3, 5, 10).indexOf(laterMinute));

                })
                .onClickToDismiss(R.id.tv_i_know, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // A confirm with no scroll since the screen opened commits
                        // selectedLaterMinute's current value, which starts at 0.
                        laterMinute = selectedLaterMinute;
                        if(laterMinute != 0){
                            laterMinuteText.setText(laterMinute+getResources().getString(R.string.minute));

                        }else{
                            laterMinuteText.setText("不需要");


                        }

                    }
                })

                .show();
    }
    /**
     * Returns null for a null or empty name. A name over 8 characters keeps its first 8 and gets
     * "..." added, so a 10-character name shows 8 characters and "...". Shorter names come back
     * unchanged.
     */
    public final String ellipsize(String ringName) {
        if (TextUtils.isEmpty(ringName)) {
            return null;
        }
        if (ringName.length() > 8) {
            return ringName.substring(0, 8) + "...";
        }
        return ringName;
    }
    @Override
    public void onRingSelected(boolean changed, String ringUri, String ringName) {
        if (ringNameText == null) {
            return;
        }
        runOnUiThread(() -> {
            ringPath = ringUri;
            if (ringNameText != null) ringNameText.setText(ellipsize(ringName));
        });
    }

    @Override
    public void onRingNamed(String ringUri, String ringName) {

        if (ringNameText == null) {
            return;
        }
        runOnUiThread(() -> {
            ringPath= ringUri;
            if (ringNameText != null)
            {
                ringNameText.setText(ellipsize(ringName));

            }
        });
    }
}
