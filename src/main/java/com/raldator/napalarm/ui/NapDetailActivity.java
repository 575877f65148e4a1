/*
 * Runs a nap screen that plays the current banner's sleep music, counts down to an alarm once a
 * second on a main-thread Handler, and rings a looping alarm from the path passed in the Intent
 * when the count reaches zero. The fields are shared state between countdownTask, the touch
 * handler and the dialogs: updateRingTimeText resets remainingSeconds from endMinute, each tick
 * decrements it and adds to sleepSeconds, and a separate stopCountdown stops the music after
 * stopMinute minutes. An upward drag over 200 px ends the nap, saving a SleepInfo record when at
 * least five minutes were counted. The ring-time dialog changes endMinute and restarts the
 * countdown.
 */
package com.raldator.napalarm.ui;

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
import com.raldator.napalarm.R;
import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.napalarm.bean.SleepInfo;
import com.raldator.napalarm.bean.UpdateData;
import com.raldator.napalarm.bean.UpdateEvent;
import com.raldator.napalarm.view.VoisePlayingIcon;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.zyyoona7.wheel.WheelView;

import app.core.nap.util.AppState;
import app.core.nap.util.BannerRepository;
import app.core.nap.util.CircleDownAnimListener;
import app.core.nap.util.CircleUpAnimListener;
import app.core.nap.util.MusicPlayer;
import app.core.nap.util.ShakeTouchListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 睡眠详情页
 */
public class NapDetailActivity extends BFYBaseActivity implements MediaPlayer.OnPreparedListener {
    public FrameLayout slideUpLayout;//滑动控件
    public TextView currentTimeText;//当前时间
    public TextView todayText;//今日时间
    public TextView remainSleepText,ringTimeText;//剩余睡眠时长，闹钟起床时间
    public LinearLayout ringTimeLayout;//闹钟控件
    public TextView moreSleepText;//再睡会儿
    public TextView homeMusicText;//音乐名称
    public VoisePlayingIcon playingIcon;//音乐播放状态图标
    public TextView slideUpText;//上滑停止睡眠
    public ConstraintLayout circleTimeLayout;//圆形时钟布局
    public ConstraintLayout musicLayout;//音乐布局
    public TextView changeTimeText;//更改闹钟时间

    public int selectedMinutes = 0, stopMinute = 0,endMinute;//弹框中选择的闹钟时间，停止音乐的分钟数，闹钟分钟数
    public long startTime=0,remainingSeconds = 0,stopCountdown = 0;//开始时间，闹钟剩余秒数，停止音乐剩余秒数
    public MusicPlayer musicPlayer;//睡眠音乐播放
    public MediaPlayer mediaPlayer;//闹钟铃声播放
    public String audioPath="";//闹钟铃声播放路径
    public long sleepSeconds=0;//睡眠时长
    public int deltaY;//两次移动之间的y差值
    public int lastTouchRawY;//最后记录y位置
    public float touchCurrentY;//当前y位置
    public float touchDownY;//按下y位置
    public float lastTouchY;//最后y位置
    public int slideUpTop = 0;//上滑提示控件的顶部位置
    public int halfScreenHeight = 0;//去掉状态栏后屏幕高度的一半

    /**
     * Created while the activity is built, on the main thread, so countdownTask runs on the UI
     * thread and can update views directly.
     */
    public Handler handler = new Handler();
    //计时器 Runnable。
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Decrementing before anything else means the immediate first run from handler.post
            // already shows one second less: endMinute 30 gives 1800, shown as 00:29:59.
            remainingSeconds--;
            // Reposting first keeps the tick going every second even after the alarm fires; only
            // removeCallbacks in onDestroy or on a saved slide-up ends it.
            handler.postDelayed(this, 1000);
            if (remainSleepText != null) {
                if (remainingSeconds>0) {
                    // Splits seconds into h:m:s; for 3725, hours 1, minutes 62 - 60 = 2, seconds
                    // 3725 - 3600 - 120 = 5, giving 01:02:05.
                    String remTime = "剩余休息时间："+padZero(String.valueOf(remainingSeconds / 3600)) + ":" + padZero(String.valueOf((remainingSeconds / 60) - (remainingSeconds / 3600) * 60)) + ":" + padZero(String.valueOf(remainingSeconds - (remainingSeconds / 3600) * 3600 - 60 * ((remainingSeconds / 60) - (remainingSeconds / 3600) * 60))) ;
                    remainSleepText.setText(remTime);
                    // sleepSeconds grows only in these two branches, so once the count goes
                    // negative after the alarm, nap time stops growing until updateRingTimeText
                    // resets the count.
                    sleepSeconds++;
                    currentTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));

                }else if(remainingSeconds==0){
                    // Matches on one tick per countdown, since the next tick makes the count
                    // negative and neither branch runs; with endMinute 0 the first tick already
                    // gives -1 and this never runs.
                    sleepSeconds++;
                    String remTime = "剩余休息时间："+padZero("00") + ":" + padZero("00") + ":" + padZero("00") ;
                    remainSleepText.setText(remTime);
                    remainSleepText.setVisibility(View.GONE);
                    if(AppState.musicPlaying){
                        EventBus.getDefault().post(new UpdateEvent(true));
                    }
                    Log.e("duyfgdufgauu","11111111");

                    // 停止播放当前音乐
                    if (musicPlayer != null) {//停止播放当前音乐
                        musicPlayer.stop();
                        playingIcon.playing = false;
                        playingIcon.invalidate();
                        AppState.musicPlaying =false;
                        Log.e("duyfgdufgauu","2222222222");
                    }
                    // The previous alarm player is released, playing or stopped by "more sleep",
                    // before a new instance replaces it.
                    if (mediaPlayer != null) {//停止播放闹钟铃声
                        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }


                    // 创建一个新的MediaPlayer对象
                    mediaPlayer = new MediaPlayer();

                    // 设置要播放的音频文件路径
                    try {
                        // prepare is synchronous, so start can follow at once; an IOException is
                        // only printed, leaving the alarm silent while the wake-up label below
                        // still appears.
                        mediaPlayer.setDataSource(NapDetailActivity.this, Uri.parse(audioPath));
                        mediaPlayer.setLooping(true);
                        // 准备MediaPlayer对象
                        mediaPlayer.prepare();
                        // 开始播放音频
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                        // The ring-time row is replaced by a disabled wake-up label; the
                        // moreSleepText click listener swaps them back.
                        ringTimeLayout.setVisibility(View.GONE);
                        moreSleepText.setVisibility(View.VISIBLE);
                        moreSleepText.setEnabled(false);
                        moreSleepText.setText("该起床啦");


                }
                Log.e("2101","sleepTime="+sleepSeconds);
                // The music timer runs beside the alarm: stopMinute 20 gives 1200 ticks before
                // this branch stops the music. stopCountdown then stays 0, so the stop repeats on
                // every later tick, and stopMinute 0 switches the timer off.
                if (stopCountdown>0){
                    stopCountdown--;
                }else if (stopCountdown==0){
                    if (stopMinute!=0){
                        playingIcon.playing = false;
                        playingIcon.invalidate();
                        // 停止睡眠音乐
                        if (musicPlayer != null) {
                            musicPlayer.stop();
                        }
                        if(AppState.musicPlaying){
                            EventBus.getDefault().post(new UpdateEvent(true));
                        }
                    }
                }
            }
        }
    };

    @Override
    public int getBaseLayout() {
        return R.layout.activity_nap_detail_l;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The flag is set before the checks below read it, so the current banner's audio is
        // requested at once; requireNonNull throws if BannerRepository has no current banner.
        AppState.musicPlaying =true;
        slideUpLayout = findViewById(R.id.fl_slide_up);
        currentTimeText = findViewById(R.id.tv_current_time);
        todayText = findViewById(R.id.tv_today);
        remainSleepText = findViewById(R.id.remain_sleep_time);
        ringTimeText = findViewById(R.id.tv_ring_time);
        ImageView circleIv = findViewById(R.id.iv_circle_time);
        ringTimeLayout = findViewById(R.id.ll_ring_time);
        moreSleepText = findViewById(R.id.tv_more_sleep);
        homeMusicText = findViewById(R.id.tv_home_music);
        playingIcon = findViewById(R.id.sl_music);
        slideUpText = findViewById(R.id.tv_slide_up);
        circleTimeLayout = findViewById(R.id.csl_circle_time);
        musicLayout = findViewById(R.id.csl_music);
        changeTimeText = findViewById(R.id.tv_change_time);
        musicPlayer = new MusicPlayer(this);
        if(AppState.musicPlaying){
            musicPlayer.play(Objects.requireNonNull(BannerRepository.getCurrentBanner()).getAudio());
        }

        // With the swipe-back gesture off and onKeyDown swallowing back, the screen is left only
        // through the slide-up, the dialogs or the music layout.
        getSwipeBackLayout().setEnableGesture(false);
        // Both extras are minutes and default to 0 when absent.
        stopMinute = getIntent().getIntExtra("stop_minute", 0);//停止播放音乐的时长
        endMinute = getIntent().getIntExtra("end_minute", 0);//闹钟时间
        audioPath=getIntent().getStringExtra("path");
        // Minutes become one-second ticks, e.g. 15 minutes gives 900.
        stopCountdown=stopMinute*60;

        playingIcon.start();
        if(!AppState.musicPlaying){
            EventBus.getDefault().post(new UpdateEvent(true));
        }
        bindTouchListener();
        currentTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));
        todayText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())));
        // Must come before handler.post, since it sets remainingSeconds from endMinute, which the
        // first tick decrements.
        updateRingTimeText();
        startTime =System.currentTimeMillis();
        handler.post(countdownTask);
        // Posted so the animation starts after the layout is measured.
        circleTimeLayout.post(new Runnable() {
            @Override
            public void run() {
                startCircleBounceDown(NapDetailActivity.this); //开启动画
            }
        });

        // getTop returns 0 before layout, so the read is posted until slideUpText is laid out.
        slideUpText.post(() -> measureSlideUp());

        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BannerRepository.isFastClick()) {
                    return;
                }
                // Music stops before leaving; onResume replays the current banner on return while
                // AppState.musicPlaying is set.
                if (musicPlayer != null && musicPlayer.isPlaying()) {
                    musicPlayer.stop();
                }
                startActivity(new Intent(NapDetailActivity.this, MusicActivity.class));
            }
        });

        changeTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRingTimeDialog();
            }
        });

        moreSleepText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm is stopped but not released; the next zero tick releases it before
                // creating a new one. updateRingTimeText restarts the full countdown, measured
                // from now.
                remainSleepText.setVisibility(View.VISIBLE);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                ringTimeLayout.setVisibility(View.VISIBLE);
                moreSleepText.setVisibility(View.GONE);
                updateRingTimeText();
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the tick keeps it from running against a destroyed activity and released
        // players.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        if(mediaPlayer!=null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the player held by musicPlayer, not the alarm player; the alarm player built in
        // countdownTask is prepared synchronously without this listener.
        if (musicPlayer.mediaPlayer != null) {
            musicPlayer.mediaPlayer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the music title on return from MusicActivity; when music is flagged as
        // playing, requireNonNull throws if no banner is current.
        HomeBanner homeBanner = BannerRepository.getCurrentBanner();
        if (homeBanner != null) {
            homeMusicText.setText(homeBanner.getTitle());
        }
        if(AppState.musicPlaying){
            musicPlayer.play(Objects.requireNonNull(homeBanner).getAudio());
        }
    }

    /**
     * Offsets are pixels around translationY, which a TranslateAnimation doesn't change, so every
     * run covers the same range; fill-after holds the end frame until the next animation replaces
     * it.
     */
    public static void startCircleBounceUp(NapDetailActivity napDetailActivity) {
        //沿Y轴从+25移动到-25，持续2s，结束后交给 CircleDownAnimListener 处理
        Animation bounceAnimation = new TranslateAnimation(0, 0, napDetailActivity.circleTimeLayout.getTranslationY() + 25,napDetailActivity.circleTimeLayout.getTranslationY() - 25);
        bounceAnimation.setDuration(2000);
        bounceAnimation.setFillEnabled(true);
        bounceAnimation.setFillAfter(true);
        bounceAnimation.setAnimationListener(new CircleDownAnimListener(napDetailActivity));
        if (napDetailActivity.circleTimeLayout != null) {
            napDetailActivity.circleTimeLayout.startAnimation(bounceAnimation);
        }
    }

    /**
     * First bounce, started from initBaseView; same range as startCircleBounceUp with the
     * direction reversed.
     */
    public static void startCircleBounceDown(NapDetailActivity napDetailActivity) {
        //沿Y轴从-25移动到+25，持续2s，结束后交给 CircleUpAnimListener 处理
        Animation bounceAnimation = new TranslateAnimation(0, 0, napDetailActivity.circleTimeLayout.getTranslationY()-25, napDetailActivity.circleTimeLayout.getTranslationY()+25);
        bounceAnimation.setDuration(2000);
        bounceAnimation.setFillEnabled(true);
        bounceAnimation.setFillAfter(true);
        bounceAnimation.setAnimationListener(new CircleUpAnimListener(napDetailActivity));
        if (napDetailActivity.circleTimeLayout != null) {
            napDetailActivity.circleTimeLayout.startAnimation(bounceAnimation);
        }
    }

    /**
     * Shown by onSlideTouch when a slide-up ends a nap under five minutes; tv_i_know dismisses it
     * and finishes without saving.
     */
    public final void showStopNoticeDialog() {

        AnyLayer.with(this).contentView(R.layout.dialog_stop_notice_l).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(true).backgroundColorInt(getResources().getColor(R.color.dialog_bg)).gravity(Gravity.CENTER).defaultContentAnimDuration(1000).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View content) {
                return AnimHelper.createAlphaInAnim(content);
            }

            @Override
            public Animator outAnim(View content) {
                return AnimHelper.createAlphaOutAnim(content);
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer layer) {
                TextView tvTitle = layer.getView(R.id.tv_dialog_title);
                TextView tvDialogTip = layer.getView(R.id.tv_dialog_tip);
                tvTitle.setText("结束小憩");
                tvDialogTip.setText("时长未满5分钟，无法记录哦~");
            }
        }).onClickToDismiss(R.id.tv_i_know, (layer, v) -> {
            onDialogKnowClick(layer, v);
        }).show();
    }

    /**
     * Ring time is now plus endMinute, shown as HH:mm; at 13:50 with endMinute 20 it reads 14:10.
     */
    public final void updateRingTimeText() {
        ringTimeText.setText(BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(getTimeMillisAfterMinutes(endMinute)))) + ":" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(getTimeMillisAfterMinutes(endMinute)))));
        // Every call restarts the countdown to match the recomputed ring time, so changing the
        // alarm or sleeping more both start from a full count.
        remainingSeconds = endMinute * 60;
    }

    private void measureSlideUp() {
        // Half the screen height without the status bar. It is used to scale the fade while
        // dragging.
        halfScreenHeight = (ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight()) / 2;
        // Top of the hint within its parent, used with halfScreenHeight in the fade formula of
        // onSlideTouch.
        slideUpTop = slideUpText.getTop();
    }
    //上滑超过阈值后，保存本次睡眠记录，返回上一页
    private boolean onSlideTouch(View view, MotionEvent event) {
        // Raw screen y drives the hint's movement; view-local getY drives the fade and the drag
        // distance.
        int curPosY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touchCurrentY = event.getY();
                // lastTouchRawY is written at the end of every event, DOWN included, so the hint
                // moves by the finger's raw-y change since the last event.
                deltaY = curPosY - lastTouchRawY;
                int translationY = (int) (slideUpText.getTranslationY() + deltaY);
                slideUpText.setTranslationY(translationY);
                // With touchDownY 600, slideUpTop 1000 and halfScreenHeight 900 the divisor is
                // 700, so a 350 px upward drag gives alpha 0.5.
                slideUpText.setAlpha(1 - (touchDownY - touchCurrentY) / (touchDownY + (slideUpTop - halfScreenHeight)));
                break;
            }
            case MotionEvent.ACTION_UP:
                // A tap with no MOVE leaves touchCurrentY at the previous gesture's value, equal
                // to lastTouchY, so nothing is saved or reset.
                if (touchCurrentY != lastTouchY) {
                    float distance = touchDownY - touchCurrentY;
                    // Only an upward drag over 200 px in view coordinates ends the nap; shorter
                    // drags just snap back.
                    if (distance > 200) {

                        // Integer minutes: 299 counted seconds give 4, which shows the notice
                        // dialog; 300 give 5 and save.
                        int focusMinute = (int) (sleepSeconds / 60);
                        Log.e("2101", "focusMinute: " + focusMinute);
                        if (focusMinute < 5) {
                            showStopNoticeDialog();
                        } else {
                            // Records the nap with hour 0 and all time in minutes, stamped with
                            // the start time from initBaseView and the current time as end.
                            SleepInfo sleepInfo = new SleepInfo();
                            sleepInfo.setCurrentTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
                            sleepInfo.setTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
                            sleepInfo.setHour(0);
                            sleepInfo.setType("1");
                            sleepInfo.setMinute(focusMinute);
                            sleepInfo.setStartTime(startTime);
                            sleepInfo.setEndTime(System.currentTimeMillis());
                            sleepInfo.save();
                            if(mediaPlayer!=null){
                                mediaPlayer.stop();
                            }
                            if (handler!=null){
                                handler.removeCallbacks(countdownTask);
                            }
                            //发送更新数据通知
                            EventBus.getDefault().post(new UpdateData(true));
                            // The caller receives 101 after UpdateData has been posted for
                            // listeners to refresh.
                            setResult(101);
                            finish();
                        }
                    }
                    // Moves the hint back to its resting position.
                    slideUpText.setTranslationY(0);
                    slideUpText.setAlpha(1.0f);
                }
                Log.e("1904", "mCurPosY: " + touchCurrentY + " , mPosY: " + touchDownY + " , mPosY: " + lastTouchY);
                // Kept for the tap check on the next gesture's UP.
                lastTouchY = touchCurrentY;
                break;
        }

        // Updated after every event so each MOVE delta is relative to the previous event.
        lastTouchRawY = curPosY;

        // Returning true for DOWN is what makes Android deliver the MOVE and UP events of the same
        // gesture here.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindTouchListener() {
        slideUpLayout.setOnTouchListener((view, event) -> {
            return onSlideTouch(view, event);
        });
    }

    public final void showRingTimeDialog() {
        AnyLayer.with(this).contentView(R.layout.dialog_ring_time_l).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(true).backgroundColorInt(getResources().getColor(R.color.dialog_bg)).gravity(Gravity.CENTER).defaultContentAnimDuration(1000).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View content) {
                return AnimHelper.createAlphaInAnim(content);
            }

            @Override
            public Animator outAnim(View content) {
                return AnimHelper.createAlphaOutAnim(content);
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer layer) {
                bindRingTimeDialog(layer);
            }
        }).onClickToDismiss(R.id.tv_continue_focus, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer layer, View v) {
                // selectedMinutes holds the last choice written by onMinuteSelected;
                // updateRingTimeText then restarts the countdown from that many minutes.
                endMinute=selectedMinutes;
                updateRingTimeText();
            }
        }).show();
    }

    /**
     * Computed in int arithmetic, so minutes * 60 * 1000 stays exact only up to 35791 minutes; 30
     * gives 1,800,000 ms.
     */
    public final long getTimeMillisAfterMinutes(int minutes) {
        Date date = new Date();
        date.setTime(date.getTime() + minutes * 60 * 1000);
        return date.getTime();
    }

    private void bindRingTimeDialog(AnyLayer layer) {
        List<String> minuteList = new ArrayList<>();
        // 18 choices, 5 through 90 minutes in steps of 5.
        for (int i = 0; i < 18; i++) {
            minuteList.add(String.valueOf(5 * i + 5));
        }
        TextView ringTimeLabel = layer.getView(R.id.tv_label_title);
        TextView ringTimeUnitText = layer.getView(R.id.tv_minute_unit);
        ringTimeLabel.setText("修改闹钟");
        ringTimeUnitText.setVisibility(View.VISIBLE);

        //闹钟响起时间提示
        TextView tipText = layer.getView(R.id.tv_time_stop);

        WheelView hourView = layer.getView(R.id.wheelHourView);
        WheelView<String> minuteView = layer.getView(R.id.wheelMinuteView);

        //确认按钮
        TextView closeNoticeButton = layer.getView(R.id.tv_i_know);
        closeNoticeButton.setOnTouchListener(new ShakeTouchListener());
        closeNoticeButton.setVisibility(View.VISIBLE);
        // Returns 102 with tempMin set to the current endMinute, which the wheel changes only
        // after tv_continue_focus is pressed, then finishes.
        closeNoticeButton.setOnClickListener(v -> {
            onRingConfirmClick(v);
        });


        //时间选择view
        hourView.setVisibility(View.GONE);
        minuteView.setTypeface(null);
        minuteView.setData(minuteList);
        minuteView.setOnItemSelectedListener((wheelView, data, position) -> {
            onMinuteSelected(tipText, wheelView, data, position);
        });
        // Inverse of the list formula: endMinute 30 selects position 5, the item 30; values
        // between steps round down.
        minuteView.setSelectedItemPosition((endMinute-5)/5);
    }

    //确定按钮：带上当前闹钟分钟数返回上一页
    private void onRingConfirmClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("tempMin",endMinute);
        setResult(102,intent);
        finish();
    }

    //选择分钟后更新闹钟响起时间提示
    private void onMinuteSelected(TextView tipText, WheelView wheelView, String data, int position) {
        // Position maps back to minutes, e.g. position 3 gives 20, so at 13:50 the tip reads
        // 14点10分.
        selectedMinutes = 5 * position + 5;
        String ringTime = BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(getTimeMillisAfterMinutes(selectedMinutes)))) + "点" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(getTimeMillisAfterMinutes(selectedMinutes)))) + "分";
        tipText.setText("闹钟将于 " + ringTime + " 响起");
    }

    //知道了按钮：关闭页面
    private void onDialogKnowClick(AnyLayer layer, View view) {
        finish();
    }

    /**
     * Pads only single characters: "7" becomes "07", while "12" and "100" are returned unchanged.
     */
    public final String padZero(String s) {
        if (s.length() == 1) {
            return "0" + s;
        }

        return s;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed; every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
