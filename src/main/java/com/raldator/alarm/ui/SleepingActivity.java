/*
 * Runs a sleep screen that counts down to an alarm time, rings, offers a snooze and records the
 * sleep on an upward swipe. initBaseView reads the settings from the launching Intent, and
 * updateCountdown turns endHour and endMinute into seconds in leftTime. numberRunnable then ticks
 * once a second on handler, updating the labels and sleepCount. At zero with the alarm on,
 * startRingtone loops a sound and the snooze label appears; snoozing or the time dialog rewrites
 * the alarm time and recomputes leftTime. A long swipe saves a SleepInfo from sleepCount and
 * finishes with result 101; onDestroy removes the runnables and releases the player.
 */
package com.raldator.alarm.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.raldator.alarm.R;
import com.raldator.napalarm.bean.SleepInfo;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.zyyoona7.wheel.WheelView;

import app.alarm.core.bean.LockScreenEvent;
import app.alarm.core.bean.SleepEndEvent;
import app.alarm.core.util.TimeUtil;
import app.alarm.core.util.ToggleEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class SleepingActivity extends BFYBaseActivity {
    public FrameLayout slideUpLayout;
    public TextView currentTimeView;
    public TextView todayView;
    public TextView remainSleepTimeView;
    public TextView ringTimeView;
    public ImageView circleTimeImage;
    public LinearLayout ringTimeLayout;
    public TextView moreSleepView;
    public TextView slideUpView;
    public ConstraintLayout circleTimeLayout;
    public TextView changeTimeView;
    public ImageView homeBgImage;
    /**
     * Minutes after which the lock-screen event starts being posted, taken from the stop_minute
     * extra; 0 means it is never posted, and stopTime holds the same span in seconds.
     */
    public int stopMinute = 0;
    public int selectedHour = 0, selectedMinute = 0;
    /**
     * Snooze length in minutes from the later_minute extra; 0 leaves the snooze label disabled
     * once the alarm rings.
     */
    public int laterMinute = 0;
    public long startTime = 0;
    /**
     * Seconds until the alarm rings, set by updateCountdown and lowered by one on each tick; it
     * goes below zero after ringing.
     */
    public long leftTime = 0;
    public long stopTime = 0;
    /**
     * Set from the alarm_switch extra; when false the ring branch never runs and the
     * remaining-time label keeps the sleeping text.
     */
    public boolean isOpenedTimeBomb = false;
    public String path = "";
    /**
     * Seconds counted by numberRunnable; split into hours and minutes when the sleep is saved.
     */
    public long sleepCount = 0;
    /**
     * Built with no Looper argument, so it posts to the thread that constructs the activity, the
     * main thread; both runnables reschedule themselves through it.
     */
    public Handler handler = new Handler();
    public Runnable numberRunnable = new Runnable() {//倒计时
        @Override
        public void run() {
            // leftTime is decremented before any check, so it keeps going negative after the alarm
            // fires; the ring branch only runs on the exact tick where it equals 0, which
            // updateCountdown's floor of 1 guarantees.
            leftTime--;//剩余时间自动减一秒
            Log.e("2101", "leftTime=" + leftTime);
            handler.postDelayed(this, 1000);
            if (remainSleepTimeView != null) {
                // With the alarm off this branch runs on every tick, so sleepCount counts the
                // whole stay on the screen; with it on, only while time remains.
                if (leftTime > 0 || !isOpenedTimeBomb) {
                    if (isOpenedTimeBomb)
                        remainSleepTimeView.setText(formatLeftTime(leftTime));
                    // sleepCount grows while leftTime is positive, or for the whole sleep when the
                    // alarm is off; it is the duration later saved as the sleep record.
                    sleepCount++;
                    currentTimeView.setText(TimeUtil.formatClockTime(System.currentTimeMillis()));//倒计时开始的时候，实时更新当前时间
                } else if (leftTime == 0 && isOpenedTimeBomb) {//开启闹钟且等待时间到了，开始响铃
                    remainSleepTimeView.setText(getResources().getString(R.string.remain_time) + padTwoDigits("00") + ":" + padTwoDigits("00") + ":" + padTwoDigits("00"));
                    remainSleepTimeView.setVisibility(View.GONE);
                    // The lock-screen event is posted here only when ToggleEvent.isOn is set, the
                    // opposite of the check in initBaseView.
                    if (ToggleEvent.isOn)
                        EventBus.getDefault().post(new LockScreenEvent(true));
                    startRingtone(path);
                    ringTimeLayout.setVisibility(View.GONE);
                    moreSleepView.setVisibility(View.VISIBLE);
                    // A zero snooze length leaves the label shown but disabled, with a different
                    // text.
                    if (laterMinute == 0) {
                        moreSleepView.setEnabled(false);
                        moreSleepView.setText(getResources().getString(R.string.time_to_death));
                    } else {
                        moreSleepView.setEnabled(true);
                    }
                    // Starts a second per-second chain for the clock. numberRunnable keeps running
                    // too, but with leftTime below zero only its stopTime part still acts, until a
                    // snooze resets leftTime.
                    handler.post(timeRunnable);
                }
                if (stopTime > 0) {//轮盘睡眠锁屏多少分钟后关闭,stopTime==0时睡到自然醒，不锁屏
                    stopTime--;
                } else if (stopTime == 0) {
                    // Once stopTime reaches 0 it stays there, so with a nonzero stopMinute the
                    // event is posted again on every later tick; stop_minute 30 gives stopTime
                    // 1800, so the first post comes on the 1801st tick.
                    if (stopMinute != 0) {
                        if (ToggleEvent.isOn)
                            EventBus.getDefault().post(new LockScreenEvent(true));//倒计时结束锁屏
                    }
                }
            }
        }
    };

    /**
     * Posted only from the ring branch; it refreshes the clock each second while the alarm rings
     * and is removed in onDestroy.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            currentTimeView.setText(TimeUtil.formatClockTime(System.currentTimeMillis()));//正在响铃时，实时更新当前时间
            Log.e("hisahduyi", "11111111");
        }
    };
    /**
     * Raw screen coordinates of the previous touch event, used to turn each ACTION_MOVE into a
     * delta.
     */
    public int lastRawX, lastRawY;
    public int deltaY;
    /**
     * mPosY and mCurPosY are the down and latest move positions in slideUpLayout's own
     * coordinates; lastPosY holds mCurPosY from the previous release.
     */
    public float mPosY;
    public float mCurPosY;
    public float lastPosY;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_alarm_screen;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        slideUpLayout = findViewById(R.id.fl_slide_up);
        currentTimeView = findViewById(R.id.tv_current_time);
        todayView = findViewById(R.id.tv_today);
        remainSleepTimeView = findViewById(R.id.remain_sleep_time);
        ringTimeView = findViewById(R.id.tv_ring_time);
        circleTimeImage = findViewById(R.id.iv_circle_time);
        ringTimeLayout = findViewById(R.id.ll_ring_time);
        moreSleepView = findViewById(R.id.tv_more_sleep);
        slideUpView = findViewById(R.id.tv_slide_up);
        circleTimeLayout = findViewById(R.id.csl_circle_time);
        changeTimeView = findViewById(R.id.tv_change_time);
        homeBgImage = findViewById(R.id.iv_home_bg);
        // alarmType picks the background image. Values 1, 2 and 3 map to images 1, 2 and 3, 4 maps
        // to image 5, and 5 maps to image 4; any other value keeps the layout's own image.
        if (PreferenceUtil.getInt("alarmType", 1) == 1) {
            homeBgImage.setImageResource(R.mipmap.ic_big_bg_1);
        }
        if (PreferenceUtil.getInt("alarmType", 1) == 2) {
            homeBgImage.setImageResource(R.mipmap.ic_big_bg_2);
        }
        if (PreferenceUtil.getInt("alarmType", 1) == 3) {
            homeBgImage.setImageResource(R.mipmap.ic_big_bg_3);
        }
        if (PreferenceUtil.getInt("alarmType", 1) == 4) {
            homeBgImage.setImageResource(R.mipmap.ic_big_bg_5);
        }
        if (PreferenceUtil.getInt("alarmType", 1) == 5) {
            homeBgImage.setImageResource(R.mipmap.ic_big_bg_4);
        }
        // The alarm settings must be read before updateCountdown runs below; a missing end_hour or
        // end_minute gives 0, that is 00:00.
        stopMinute = getIntent().getIntExtra("stop_minute", 0);
        endHour = getIntent().getIntExtra("end_hour", 0);
        endMinute = getIntent().getIntExtra("end_minute", 0);
        Log.e("duayguggda1", endMinute + "");
        laterMinute = getIntent().getIntExtra("later_minute", 0);
        isOpenedTimeBomb = getIntent().getBooleanExtra("alarm_switch", false);
        path = getIntent().getStringExtra("path");
        // Minutes to seconds, so stopTime matches the one-per-second decrement in numberRunnable.
        stopTime = stopMinute * 60;
        getSwipeBackLayout().setEnableGesture(false);//禁止侧滑关闭此页面
        // Posted only when ToggleEvent.isOn is false; the tick runnable posts the same event only
        // when it is true.
        if (!ToggleEvent.isOn)
            EventBus.getDefault().post(new LockScreenEvent(true));//打开全屏提醒页时锁屏
        Calendar c = Calendar.getInstance();//获取当前系统时间
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, endHour);//用户选择的hour
        c.set(Calendar.MINUTE, endMinute);//用户选择的minute
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // With the alarm off the circle is hidden but keeps its space (INVISIBLE), while the
        // ring-time row is removed from the layout (GONE).
        if (isOpenedTimeBomb) {//闹钟开启，展示圆角页面和中间的圆环
            circleTimeImage.setVisibility(View.VISIBLE);
            ringTimeLayout.setVisibility(View.VISIBLE);
        } else {
            circleTimeImage.setVisibility(View.INVISIBLE);
            ringTimeLayout.setVisibility(View.GONE);
            remainSleepTimeView.setText(getResources().getString(R.string.sleeping));
        }
        setupSlideListener();//设置监听
        currentTimeView.setText(TimeUtil.formatClockTime(System.currentTimeMillis()));//展示系统时间
        todayView.setText(TimeUtil.formatDate(System.currentTimeMillis()));//当前日期

        // endHour and endMinute are already set from the extras, so leftTime and the ring label
        // reflect them before the first tick.
        updateCountdown();//更新倒计时总时间
        startTime = System.currentTimeMillis();//记录开始时间
        // post without a delay runs the first tick as soon as the main thread is free, so one
        // second is taken off leftTime almost at once; after that the runnable reschedules itself
        // every 1000 ms.
        handler.post(numberRunnable);//周期性触发handler接口1秒一次

        // Posting to the view defers the first animation until after layout; the up and down
        // animations then restart each other from their end callbacks.
        circleTimeLayout.post(new Runnable() {
            @Override
            public void run() {
                //执行动画的动作
                startDownAnimation();
            }
        });
        // Read inside a post so getTop returns the laid-out value; both numbers feed the alpha
        // formula in the touch listener.
        slideUpView.post(() -> {
            centerOffset = (ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight()) / 2;
            iconTop = slideUpView.getTop();
        });
        changeTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击修改时间，打开时间选择弹窗
                showTimeDialog();
            }
        });
        // Stops the ringing, hides the snooze label, sets the alarm laterMinute minutes after now
        // and recomputes leftTime, so the ring branch fires again when leftTime counts back down
        // to zero.
        moreSleepView.setOnClickListener(new View.OnClickListener() {//稍后等待
            @Override
            public void onClick(View v) {
                remainSleepTimeView.setVisibility(View.VISIBLE);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                ringTimeLayout.setVisibility(View.VISIBLE);
                moreSleepView.setVisibility(View.GONE);
                // addMinutesMillis(10) at 23:55 gives a moment at 00:05, so endHour becomes 0 and
                // endMinute 5.
                endHour = TimeUtil.getHour(addMinutesMillis(laterMinute));
                endMinute = TimeUtil.getMinute(addMinutesMillis(laterMinute));
                Log.e("duayguggda", endMinute + "");
                updateCountdown();
            }
        });
    }

    /**
     * Stops both tick chains so they no longer update the views, then stops and releases any
     * player left by startRingtone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(numberRunnable);
            handler.removeCallbacks(timeRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Moves the circle layout from 25 px below to 25 px above its current translation over 2 s and
     * keeps the end position, then hands off to startDownAnimation, so the two form a continuous
     * bob.
     */
    public final void startUpAnimation() {
        // 创建一个向上移动的动画
        Animation slideUp = new TranslateAnimation(0, 0, circleTimeLayout.getTranslationY() + 25, circleTimeLayout.getTranslationY() - 25);
        slideUp.setDuration(2000);
        slideUp.setFillEnabled(true);
        slideUp.setFillAfter(true);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startDownAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (circleTimeLayout != null) {
            circleTimeLayout.startAnimation(slideUp);
        }
    }

    /**
     * Mirror of startUpAnimation, moving from 25 px above to 25 px below. A view animation does
     * not change getTranslationY, so every round uses the same range.
     */
    public final void startDownAnimation() {
        // 创建一个向下移动的动画
        Animation slideDown = new TranslateAnimation(0, 0, circleTimeLayout.getTranslationY() - 25, circleTimeLayout.getTranslationY() + 25);
        slideDown.setDuration(2000);
        slideDown.setFillEnabled(true);
        slideDown.setFillAfter(true);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startUpAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (circleTimeLayout != null) {
            circleTimeLayout.startAnimation(slideDown);
        }
    }

    /**
     * Shows a centered dialog with hour and minute wheels and a live wait estimate; its continue
     * button applies the picked time, while its confirm button leaves the screen.
     */
    public final void showTimeDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_ring_time_alarm)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000L)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(layer -> {
                    // Each wheel position equals its value (hours 0 to 23, minutes "00" to "59"),
                    // so the item listeners store positions directly as hour and minute.
                    List<Integer> hourList = new ArrayList<>();
                    for (int j = 0; j < 24; j++) {
                        hourList.add(j);
                    }
                    //将数字添加到分钟列表
                    List<String> minList = new ArrayList<>();
                    for (int i = 0; i < 60; i++) {
                        if (i < 10) {
                            minList.add("0" + i);
                        } else {
                            minList.add(String.valueOf(i));
                        }
                    }
                    TextView title = layer.getView(R.id.tv_label_title);
                    title.setText("修改闹钟");
                    TextView stopTimeView = layer.getView(R.id.tv_time_stop);
                    WheelView wheelHourView = layer.getView(R.id.wheelHourView);
                    WheelView wheelMinuteView = layer.getView(R.id.wheelMinuteView);
                    TextView btnConfirm = layer.getView(R.id.tv_i_know);
                    btnConfirm.setVisibility(View.VISIBLE);
                    // Returns the current endHour and endMinute to the caller as tempHour and
                    // tempMin with result code 102 and closes the screen, without applying the
                    // wheel selection.
                    btnConfirm.setOnClickListener(view -> {
                        Intent intent = new Intent();
                        intent.putExtra("tempHour", endHour);
                        intent.putExtra("tempMin", endMinute);
                        setResult(102, intent);
                        finish();
                    });
                    wheelHourView.setTypeface(NewNoticeActivity.typeface);  //设置wheelview选中的数字字体
                    wheelHourView.setData(hourList);//设置wheelview的数字data
                    wheelMinuteView.setTypeface(NewNoticeActivity.typeface);//设置wheelview选中的数字字体
                    wheelMinuteView.setData(minList);
                    // Each wheel updates its own field and rebuilds the estimate using the other
                    // wheel's last stored value.
                    wheelHourView.setOnItemSelectedListener((wheelHour, o, position) -> {
                        selectedHour = position;
                        stopTimeView.setText(buildWaitingText(position, selectedMinute));
                    });
                    wheelMinuteView.setOnItemSelectedListener((wheelMinute, o, position) -> {
                        selectedMinute = position;
                        stopTimeView.setText(buildWaitingText(selectedHour, position));
                    });
                    // Starts both wheels on the current alarm time.
                    wheelHourView.setSelectedItemPosition(endHour);
                    wheelMinuteView.setSelectedItemPosition(endMinute);
                })
                .onClickToDismiss(R.id.tv_continue_focus, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        endHour = selectedHour;//这里确定倒计时时间，选择确定后更新倒计时时间了，选择取消则不更新
                        endMinute = selectedMinute;
                        updateCountdown();
                    }
                })
                .show();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupSlideListener() {
        // Drags slideUpView with the finger and fades it, and a release more than 200 px above the
        // down point ends the sleep. Returning true consumes every event so the rest of the
        // gesture keeps arriving.
        slideUpLayout.setOnTouchListener((v, event) -> {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPosY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurPosY = event.getY();
                    // deltaY compares raw positions with the previous event, which is stored at
                    // the end of every event including ACTION_DOWN, so the first move is measured
                    // from the down point.
                    deltaY = rawY - lastRawY;
                    float newTranslationY = slideUpView.getTranslationY() + (deltaY);
                    slideUpView.setTranslationY((int) newTranslationY);//摁住上划view 跟着手指移动
                    // 更新透明度
                    slideUpView.setAlpha(1.0f - (mPosY - mCurPosY) / (mPosY + (iconTop - centerOffset))); // 透明度随移动距离逐渐减小
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                        //下滑
                    } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                        //上滑
                    }
                    // A tap with no ACTION_MOVE leaves mCurPosY at the previous gesture's value,
                    // which equals lastPosY, so the end check and the reset are skipped.
                    if (mCurPosY != lastPosY) {//按住可滑动
                        if (mPosY - mCurPosY > 200) {//上划结束睡眠
                            Log.e("2101", "上滑结束: " + deltaY);
                            // sleepCount 5430 gives hour 1 and minute 90 - 60 = 30; the leftover
                            // seconds are dropped.
                            int hour = (int) (sleepCount / 3600);
                            int minute = (int) (sleepCount / 60 - hour * 60);
                            saveSleepRecord(hour, minute);
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                            }
                            // Only numberRunnable is removed here; timeRunnable stays posted until
                            // onDestroy.
                            if (handler != null) {
                                handler.removeCallbacks(numberRunnable);
                            }
                            EventBus.getDefault().post(new SleepEndEvent(true));
                            setResult(101);
                            finish();
                        }
                        // The view goes back to where it rests after release.
                        slideUpView.setTranslationY(0);
                        // 更新透明度
                        slideUpView.setAlpha(1f);//保持不透明
                    }
                    Log.e("1904", "mCurPosY: " + mCurPosY + " , mPosY: " + mPosY + " , mPosY: " + lastPosY);
                    lastPosY = mCurPosY;
                    break;
            }
            lastRawX = rawX;
            lastRawY = rawY;
            return true;
        });
    }

    /**
     * Half the screen height minus the status bar, set once after layout.
     */
    public int centerOffset = 0;//中心位置与下方开始位置的偏差
    public int iconTop = 0;//文字view的top

    /**
     * Created by startRingtone and stopped by the snooze, the swipe and onDestroy; it stays null
     * until the alarm first rings.
     */
    public MediaPlayer mediaPlayer; // 定义全局的MediaPlayer对象
    /**
     * The alarm time the countdown targets; the snooze and the dialog rewrite it before each
     * updateCountdown call.
     */
    public int endHour;//用户选择的hour
    public int endMinute;//用户选择的minute

    public final String formatLeftTime(Long seconds) {
        //获得时分秒
        long hours = seconds / 3600;
        // 3725 seconds gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3600 - 120 = 5 seconds, shown
        // as 01:02:05 after the prefix.
        long minutes = seconds / 60 - hours * 60;
        long second = seconds - hours * 60 * 60 - minutes * 60;
        String hoursStr = String.valueOf(hours);
        String minStr = String.valueOf(minutes);
        String secondsStr = String.valueOf(second);
        return getResources().getString(R.string.remain_time) + padTwoDigits(hoursStr) + ":" + padTwoDigits(minStr) + ":" + padTwoDigits(secondsStr);
    }

    /**
     * Looping keeps the sound going until the snooze, the swipe or onDestroy stops it; prepare
     * runs on the calling thread, here the main thread.
     */
    public final void startRingtone(String path) {
        // 确保在需要的时候停止铃声，并重新开始播放；稍后提醒停下的播放器也要释放
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 创建 MediaPlayer 对象，并设置数据源等信息
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(SleepingActivity.this, Uri.parse(path));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads only one-character strings: "7" becomes "07", while "12" and "100" pass unchanged.
     */
    public final String padTwoDigits(String str) {
        return str.length() == 1 ? "0" + str : str;
    }

    /**
     * Stores the hour and minute split from sleepCount, startTime from initBaseView and now as the
     * end time, then calls save on SleepInfo.
     */
    public final void saveSleepRecord(int hour, int minute) {
        SleepInfo sleepRecord = new SleepInfo();
        sleepRecord.setCurrentTime(TimeUtil.formatCurrentTime(System.currentTimeMillis()));//更新当前的时间
        sleepRecord.setTime(TimeUtil.formatRecordTime(System.currentTimeMillis()));
        sleepRecord.setHour(hour);
        sleepRecord.setType("0");
        sleepRecord.setMinute(minute);
        sleepRecord.setStartTime(startTime);
        sleepRecord.setEndTime(System.currentTimeMillis());
        sleepRecord.save();
    }

    /***
     * @param minute ——要推后的分钟数
     * @return ——返回毫秒数
     */
    public final long addMinutesMillis(int minute) {
        // minute * 60 * 1000 is computed in int before it is added to the long time, so it stays
        // exact only up to 35791 minutes.
        Date nowDate = new Date();
        nowDate.setTime(nowDate.getTime() + minute * 60 * 1000);/*把分钟转化为毫秒*/
        return nowDate.getTime();
    }

    // 根据闹钟时间计算剩余秒数
    public final void updateCountdown() {
        // The ring and snooze labels are refreshed here, so every change of the alarm time updates
        // them.
        ringTimeView.setText(padTwoDigits(String.valueOf(this.endHour)) + ":" + padTwoDigits(String.valueOf(this.endMinute)));
        moreSleepView.setText("再等" + String.valueOf(laterMinute) + getResources().getString(R.string.minute));
        int currentHour = TimeUtil.getHour(System.currentTimeMillis());
        int currentMinute = TimeUtil.getMinute(System.currentTimeMillis());
        // Local copies shadow the fields, so the +24 and +60 adjustments below never change
        // endHour or endMinute.
        int endHour = this.endHour;
        if (currentHour < endHour) {
            // At 08:10 toward 10:05 the minute is borrowed: (10 - 8 - 1) * 3600 + (65 - 10) * 60 =
            // 6900 seconds, 1 h 55 min.
            int endMinute = this.endMinute;
            if (endMinute >= currentMinute) {
                leftTime = (endHour - currentHour) * 60 * 60 + (endMinute - currentMinute) * 60;
            } else {
                endMinute += 60;
                leftTime = (endHour - currentHour - 1) * 60 * 60 + (endMinute - currentMinute) * 60;
            }
        } else if (currentHour > endHour) {
            // An earlier hour means tomorrow: 23:50 toward 07:30 gives endHour 31 and endMinute
            // 90, so (31 - 23 - 1) * 3600 + (90 - 50) * 60 = 27600 seconds, 7 h 40 min.
            int endMinute = this.endMinute;
            if (endMinute >= currentMinute) {
                endHour += 24;
                leftTime = (endHour - currentHour) * 60 * 60 + (endMinute - currentMinute) * 60;
            } else {
                endHour += 24;
                endMinute += 60;
                leftTime = (endHour - currentHour - 1) * 60 * 60 + (endMinute - currentMinute) * 60;
            }
        } else {
            // The same hour with an earlier minute also means tomorrow: 08:40 toward 08:10 gives
            // (70 - 40) * 60 + 82800 = 84600 seconds, 23 h 30 min.
            int endMinute = this.endMinute;
            if (endMinute >= currentMinute) {
                leftTime = (endMinute - currentMinute) * 60;
            } else {
                endMinute += 60;
                leftTime = (endMinute - currentMinute) * 60 + 82800;//加上23小时
            }
        }
        // The hour/minute arithmetic counts from the start of the current minute, so the seconds
        // already elapsed are removed; at 08:10:25 toward 10:15 the result is 7500 - 25 = 7475. An
        // alarm set for the current minute is due now: it rings on the next tick.
        leftTime -= TimeUtil.getSecond(System.currentTimeMillis());//减去当前分钟已过的秒数
        if (leftTime < 1) leftTime = 1;
    }

    // 根据所选时间生成预计等待时间的文字
    public final String buildWaitingText(int hour, int minute) {
        // Uses the same wrap rules as updateCountdown but in whole minutes, without subtracting
        // the current seconds.
        int currentHour = TimeUtil.getHour(System.currentTimeMillis());
        int currentMinute = TimeUtil.getMinute(System.currentTimeMillis());
        int hourSeconds;
        int waitSeconds;
        if (currentHour < hour) {
            if (minute < currentMinute) {
                hourSeconds = (hour - currentHour - 1) * 60 * 60;
                minute += 60;
            } else {
                hourSeconds = (hour - currentHour) * 60 * 60;
            }
            waitSeconds = hourSeconds + (minute - currentMinute) * 60;
        } else if (currentHour <= hour) {
            if (minute >= currentMinute) {
                waitSeconds = (minute - currentMinute) * 60;
            } else {
                minute += 60;
                waitSeconds = 82800 + (minute - currentMinute) * 60;
            }
        } else {
            // Picking 06:00 at 22:15 gives hour 30 and minute 60, so (30 - 22 - 1) * 3600 + 45 *
            // 60 = 27900 seconds, shown as 7 hours 45 minutes.
            if (minute < currentMinute) {
                hour += 24;
                hourSeconds = (hour - currentHour - 1) * 60 * 60;
                minute += 60;
            } else {
                hour += 24;
                hourSeconds = (hour - currentHour) * 60 * 60;
            }
            waitSeconds = hourSeconds + (minute - currentMinute) * 60;
        }
        // Input is whole minutes, so the split into hours and minutes loses nothing.
        int waitHours = waitSeconds / 3600;
        int waitMinutes = waitSeconds / 60 - waitHours * 60;
        return "预计等待时间：" + waitHours + getResources().getString(R.string.hour) + waitMinutes
                + getResources().getString(R.string.minute);
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key so it is consumed and does nothing; other keys return
        // false without reaching super.
        return keyCode == KeyEvent.KEYCODE_BACK;//拦截返回键
    }

    @Override
    public void onPrepareCreate() {
    }
}
