/*
 * Sets up a nap-alarm screen where the user chooses a nap length, an optional timed stop and a
 * ring, then hands those choices to NapDetailActivity. The nap length comes from an 18-step image
 * scroll picker (5 to 90 minutes in steps of 5) or from three preset layouts. Each change rewrites
 * endMinute, moves the picker and recomputes the label showing the hour and minute when the alarm
 * will ring. The timed-stop minute comes from a wheel dialog, and the ring path arrives through
 * the RingManager listener callbacks. The static startActivity points LitePal at the banner
 * database before launch, and on first run initBaseView seeds that table with 40 default banners.
 */
package com.raldator.napalarm.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.napalarm.R;
import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.napalarm.view.BitmapScrollPicker;
import com.raldator.napalarm.view.ScrollPickerView;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.fadai.particlesmasher.ParticleSmasher;
import com.umeng.analytics.MobclickAgent;
import com.zyyoona7.wheel.WheelView;

import app.core.nap.util.AppState;
import app.core.nap.util.BannerRepository;
import core.app.alarm.util.RingManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Acts as its own RingManager.RingListener, so ring choices made in the picker opened by
 * ringNameLayout come back into musicPath and ringNameView here.
 */
public class NapAlarmActivity extends BFYBaseActivity implements RingManager.RingListener {

    public ConstraintLayout completeLunchLayout, lunchBreakLayout, scienceBreakLayout;
    public RelativeLayout timerStopLayout, ringNameLayout, musicLayout;
    public RingManager ringManager;

    public ImageView screenImageView, pageBackView;
    public BitmapScrollPicker minutePicker;

    public TextView ringNameView, timerStopMinuteView, napMinuteView, endTimeView, napMusicView, sureView;
    public TextView saveFrequencyView, securityView;

    public Calendar calendar;
    public String musicPath = "";

    /**
     * Minutes after which the nap stops on its own; 0 means no timed stop, otherwise 8 to 30 as
     * set by the wheel in bindTimerStopLayer.
     */
    public int stopMinute = 0;
    /**
     * Nap length in minutes, kept in step with the picker as position = (endMinute - 5) / 5, so
     * the default 30 selects position 5.
     */
    public int endMinute = 30;
    /**
     * Shared by every instance and only read in bindTimerStopLayer; the wheel gets whatever value
     * this holds when the dialog opens.
     */
    public static Typeface wheelTypeface;

    /**
     * The database must be selected before the activity exists, because initBaseView ends with
     * saveDefaultBanners, which queries LitePal straight away. The security string travels as the
     * "security" extra and is checked in initBaseView.
     */
    public static void startActivity(Context context, String security) {
        initBannerDatabase();
        Intent intent = new Intent(context, NapAlarmActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_nap_alarm_l;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        // Keeps the screen on for as long as this window is shown, so the display does not sleep
        // while the user is setting up the nap.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setBarForWhite();
        securityView = findViewById(R.id.tvSecurity);
        // Checks the package name against the "security" extra. The warning view only becomes
        // visible when the check returns false; otherwise it keeps its layout visibility.
        boolean issuccess = SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"));
        if (!issuccess) {
            securityView.setVisibility(View.VISIBLE);
        }

        // Sets a shared flag that other code can read to learn this screen has been opened;
        // nothing here resets it.
        AppState.napAlarmOpened = true;
        screenImageView = findViewById(R.id.iv_screen);
        ringNameView = findViewById(R.id.tv_ring_name);
        timerStopMinuteView = findViewById(R.id.tv_timer_stop_minute);
        minutePicker = findViewById(R.id.pickerWeight);
        napMinuteView = findViewById(R.id.tv_nap_min);
        endTimeView = findViewById(R.id.tv_end_time);
        napMusicView = findViewById(R.id.tv_nap_music);
        sureView = findViewById(R.id.tv_sure);

        pageBackView = findViewById(R.id.tvPageBack);
        saveFrequencyView = findViewById(R.id.tvSaveFrequency);
        ringNameLayout = findViewById(R.id.rl_ring_name);
        musicLayout = findViewById(R.id.rl_music);
        timerStopLayout = findViewById(R.id.rl_timer_stop);
        scienceBreakLayout = findViewById(R.id.csl_science_break);

        lunchBreakLayout = findViewById(R.id.fl_lunch_break);
        completeLunchLayout = findViewById(R.id.fl_complete_lunch);

        BannerRepository.applyScreenImage(this, screenImageView);

        // The manager is created before any click listener is set, because the ring-name click and
        // onDestroy both dereference it.
        ringManager = new RingManager(this);
        // Ring callbacks come back through onRingNamed and onRingSelected below.
        ringManager.setListener(this);

        // A single Calendar is reused by every end-time computation below; each use first resets
        // it to the current time, so no earlier offset carries over.
        calendar = Calendar.getInstance();

        new ParticleSmasher(this);
        CopyOnWriteArrayList<Bitmap> imgList = new CopyOnWriteArrayList<>();

        // Eighteen identical images give the picker eighteen positions, which map to 5, 10, ... 90
        // minutes through endMinute = position * 5 + 5; position 17 is 90, the longest preset.
        for (int i = 0; i < 18; i++) {
            imgList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_yellow_l));
        }

        minutePicker.setData(imgList);

        // Starts the picker at the default length: (30 - 5) / 5 = 5.
        minutePicker.setSelectedPosition((endMinute - 5) / 5);
        minutePicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                // Turns a picker position into minutes, for example position 3 gives 3 * 5 + 5 =
                // 20, which then goes to the minute label and the ring-time label.
                endMinute = position * 5 + 5;
                napMinuteView.setText(String.valueOf(endMinute));
                minutePicker.setSelectedPosition((endMinute - 5) / 5);
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Adds the nap length to now in milliseconds; the largest value, 90 * 60 * 1000 =
                // 5,400,000, fits in an int, so the product does not overflow before the long
                // addition.
                calendar.setTimeInMillis(calendar.getTimeInMillis() + endMinute * 60 * 1000);
                // BannerRepository helpers pull the hour and minute of the end time and pad them
                // to two digits, so a nap ending at 9:05 shows as 09 and 05.
                endTimeView.setText("闹钟将于 " + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(calendar.getTimeInMillis()))) + "点" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(calendar.getTimeInMillis()))) + "分 响起");
            }
        });

        // Fills the ring-time label once at startup for the default 30 minutes, since the picker
        // listener only runs after a user selection.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeInMillis(calendar.getTimeInMillis() + endMinute * 60 * 1000);
        endTimeView.setText("闹钟将于 " + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(calendar.getTimeInMillis()))) + "点" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(calendar.getTimeInMillis()))) + "分 响起");


        pageBackView.setOnClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        musicLayout.setOnClickListener(new View.OnClickListener() {  //音乐库
            @Override
            public void onClick(View v) {
                // isFastClick drops a second tap that comes too soon after the first, so one burst
                // of taps does not open the music screen twice.
                if (BannerRepository.isFastClick()) return;
                Intent intent = new Intent(NapAlarmActivity.this,MusicActivity.class);
                startActivity(intent);
            }
        });

        ringNameLayout.setOnClickListener(new View.OnClickListener() { // 铃声选择
            @Override
            public void onClick(View v) {
                // The result does not come back here; RingManager reports it later through
                // onRingNamed or onRingSelected.
                ringManager.openPicker();
            }
        });

        timerStopLayout.setOnClickListener(new View.OnClickListener() {  //定时关闭
            @Override
            public void onClick(View v) {
                showTimerStopDialog();
            }
        });

        scienceBreakLayout.setOnClickListener(new View.OnClickListener() {  //科学午休
            @Override
            public void onClick(View v) {
                // Preset of 10 minutes, picker position (10 - 5) / 5 = 1; the steps that follow
                // match the picker listener, so every path to a new length leaves the picker, the
                // minute label and the ring-time label in agreement.
                endMinute = 10;
                napMinuteView.setText(String.valueOf(endMinute));
                minutePicker.setSelectedPosition((endMinute - 5) / 5);
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.setTimeInMillis(calendar.getTimeInMillis() + endMinute * 60 * 1000);
                endTimeView.setText("闹钟将于 " + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(calendar.getTimeInMillis()))) + "点" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(calendar.getTimeInMillis()))) + "分 响起");
            }
        });
        lunchBreakLayout.setOnClickListener(new View.OnClickListener() {  //开心午休
            @Override
            public void onClick(View v) {
                // Preset of 25 minutes, picker position (25 - 5) / 5 = 4.
                endMinute = 25;
                napMinuteView.setText(String.valueOf(endMinute));
                minutePicker.setSelectedPosition((endMinute - 5) / 5);
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.setTimeInMillis(calendar.getTimeInMillis() + endMinute * 60 * 1000);
                endTimeView.setText("闹钟将于 " + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(calendar.getTimeInMillis()))) + "点" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(calendar.getTimeInMillis()))) + "分 响起");
            }
        });
        completeLunchLayout.setOnClickListener(new View.OnClickListener() {  //完整午休
            @Override
            public void onClick(View v) {
                // Preset of 90 minutes, picker position (90 - 5) / 5 = 17, the last of the 18
                // images.
                endMinute = 90;
                napMinuteView.setText(String.valueOf(endMinute));
                minutePicker.setSelectedPosition((endMinute - 5) / 5);
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.setTimeInMillis(calendar.getTimeInMillis() + endMinute * 60 * 1000);
                endTimeView.setText("闹钟将于 " + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(calendar.getTimeInMillis()))) + "点" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(calendar.getTimeInMillis()))) + "分 响起");
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {  //确定
            @Override
            public void onClick(View v) {
                // Logs an analytics event, then sends the current stop minutes, nap length and
                // ring path to NapDetailActivity with request code 0; the result comes back
                // through onActivityResult.
                if (BannerRepository.isFastClick()) return;
                MobclickAgent.onEvent(NapAlarmActivity.this, "033_.1.1.0_function4", "033_.1.1.0_function4");
                Intent intent = new Intent(NapAlarmActivity.this, NapDetailActivity.class);
                intent.putExtra("stop_minute", stopMinute);
                intent.putExtra("end_minute", endMinute);
                intent.putExtra("path", musicPath);
                startActivityForResult(intent,0);
                // One second after launching the detail screen, the confirm button is hidden and
                // the save and back controls appear; onActivityResult with code 102 swaps them
                // back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sureView.setVisibility(View.GONE);
                        saveFrequencyView.setVisibility(View.VISIBLE);
                        pageBackView.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        });

        saveFrequencyView.setOnClickListener(new View.OnClickListener() {  // 保存常用
            @Override
            public void onClick(View view) {
                // Sends the same three extras and request code as the confirm button, but leaves
                // the button visibility as it is.
                if (BannerRepository.isFastClick()) return;
                MobclickAgent.onEvent(NapAlarmActivity.this, "033_.1.1.0_function4", "033_.1.1.0_function4");
                Intent intent = new Intent(NapAlarmActivity.this, NapDetailActivity.class);
                intent.putExtra("stop_minute", stopMinute);
                intent.putExtra("end_minute", endMinute);
                intent.putExtra("path", musicPath);
                startActivityForResult(intent,0);
            }
        });

        // Runs last so the views and listeners are ready before the database is read. It does its
        // work only when the banner table is empty.
        saveDefaultBanners();
    }

    @Override
    public void onRingNamed(String path, final String soundName) {
        if (ringNameView == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRingName(path, soundName);
            }
        });
    }

    /**
     * Stores the path that the confirm and save buttons pass on as "path", then shows the
     * shortened ring name.
     */
    private void setRingName(String path, String soundName) {


        musicPath = path;
        if (ringNameView != null) {
            ringNameView.setText(this.truncateName(soundName));
        }
    }

    @Override
    public void onRingSelected(boolean changed, String path, final String soundName) {
        if (ringNameView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMusicAndRingName(path, soundName);
            }
        });
    }

    private void setMusicAndRingName(String path, String soundName) {
        musicPath = path;
        if (ringNameView != null) {
            ringNameView.setText(this.truncateName(soundName));
        }
    }

    /**
     * Returns null for a null or empty name. Names longer than 8 characters keep their first 8
     * followed by "...", so a 10-character name becomes 11 characters; a name of exactly 8 is
     * returned unchanged.
     */
    public final String truncateName(String name) {
        String shortName;

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        int maxLength = 8;
        if (name.length() > maxLength) {
            shortName = name.substring(0, maxLength) + "...";
        } else {
            shortName = name;
        }
        return shortName;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so a current banner changed elsewhere is
        // reflected in the music label. When there is no current banner, the label keeps its
        // previous text.
        HomeBanner banner = BannerRepository.getCurrentBanner();
        if (banner != null) {
            napMusicView.setText(banner.getTitle());
        }
    }

    public final void showTimerStopDialog() {
        // Fades the dialog in and out over 1000 ms. A tap outside or the back key closes it
        // without running the tv_i_know listener, so the stop-minute label is then not refreshed
        // even if the wheel changed stopMinute.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_timer_stop_l)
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
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Fills the wheel each time the dialog is shown, because AnyLayer inflates
                        // the content view for each show.
                        bindTimerStopLayer(anyLayer);
                    }
                })
                .onClickToDismiss(R.id.tv_i_know, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // Hides the stop-minute label for "no timed stop" and otherwise shows the
                        // value, for example 12 when the wheel sat at position 5.
                        if (stopMinute == 0) {
                            timerStopMinuteView.setVisibility(View.GONE);
                        } else {
                            timerStopMinuteView.setVisibility(View.VISIBLE);
                            timerStopMinuteView.setText(stopMinute + "分");
                        }
                    }
                })
                .show();
    }

    /**
     * Builds 24 entries: position 0 is the "not needed" text and positions 1 to 23 read 8 to 30,
     * so label and stored value both equal position + 7.
     */
    private void bindTimerStopLayer(AnyLayer anyLayer) {

        List<String> mStopData = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                mStopData.add("不需要");
            } else {
                mStopData.add(String.valueOf(i + 7));
            }
        }
        TextView tvTimeStop = anyLayer.getView(R.id.tv_time_stop);
        WheelView<String> mWheelViewMinutes = anyLayer.getView(R.id.wheelMinuteView);

        mWheelViewMinutes.setTypeface(wheelTypeface);

        mWheelViewMinutes.setData(mStopData);

        mWheelViewMinutes.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView<String> wheelView, String data, int position) {
                // Position 0 clears the timed stop. Any other position stores position + 7, for
                // example position 1 gives 8 minutes and position 23 gives 30, matching the label
                // built above.
                if (position == 0) {
                    stopMinute = 0;
                    tvTimeStop.setText("不需要定时停止");
                } else {
                    stopMinute = position + 7;
                    tvTimeStop.setText(stopMinute + "分钟后定时停止");
                }
            }
        });
        // The wheel always opens on the first entry, whatever stopMinute held from an earlier
        // visit.
        mWheelViewMinutes.setSelectedItemPosition(0);
    }



    @Override
    public void onDestroy() {
        // Stops and releases the ring preview player and clears the reference, so the player is
        // not left holding audio resources after the screen is gone. The null checks cover a
        // manager that was never created and a player that was never started.
        super.onDestroy();
        if (ringManager != null) {
            if (ringManager.mediaPlayer != null) {
                ringManager.mediaPlayer.stop();
                ringManager.mediaPlayer.release();
                ringManager.mediaPlayer = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 from the detail screen closes this screen as well. Code 102 resets the setup
        // screen, and any other code leaves it untouched.
        if(resultCode == 101){
            finish();
        }else if(resultCode == 102){
            if(data != null){
                // Restores the nap length sent back as "tempMin" and re-derives the picker
                // position and ring-time label, as the presets do. A missing extra yields 0, and
                // then (0 - 5) / 5 becomes -1 in Java integer division.
                endMinute = data.getIntExtra("tempMin",0);
                napMinuteView.setText(String.valueOf(endMinute));
                minutePicker.setSelectedPosition((endMinute - 5) / 5);
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.setTimeInMillis(calendar.getTimeInMillis() + endMinute * 60 * 1000);
                endTimeView.setText("闹钟将于 " + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getHour(calendar.getTimeInMillis()))) + "点" + BannerRepository.formatTwoDigits(String.valueOf(BannerRepository.getMinute(calendar.getTimeInMillis()))) + "分 响起");
            }
            // Runs for code 102 even when data is null, undoing the button swap made one second
            // after confirm.
            sureView.setVisibility(View.VISIBLE);
            saveFrequencyView.setVisibility(View.GONE);
            pageBackView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据库
     */
    public static void initBannerDatabase() {
        // Selects a LitePal database named BannerDB at version 1, mapping only HomeBanner. Every
        // later LitePal call in this class depends on this having run, which startActivity ensures
        // before launching.
        LitePalDB litePalDB = new LitePalDB("BannerDB", 1);
        litePalDB.addClassName(HomeBanner.class.getName());
        LitePal.use(litePalDB);
    }

    public final void saveDefaultBanners() {
        // Seeds only an empty table, so later launches do not add duplicates. Once any row exists,
        // nothing here writes again.
        if (LitePal.findAll(HomeBanner.class).size() == 0) {

            // Writes ten type "0" banners in index order. Only indices 0 and 1 are unlocked, and
            // only index 0 is marked selected. The branch order (2 before 1) does not change which
            // values each index gets.
            for (int i = 0; i < 10; i++) {
                HomeBanner banner = new HomeBanner();
                if (i == 0) {
                    banner.setResSrc(R.mipmap.bg_white_waves_l);
                    banner.setTitle(getResources().getString(R.string.waves));
                    banner.setAudio("http://audio-cdn.example/white_noise/waves.mp3");
                    banner.setUnlock(true);
                    banner.setType("0");
                    banner.setSelect(true);
                } else if (i == 2) {
                    banner.setResSrc(R.mipmap.bg_home_test_two_l);
                    banner.setTitle(getResources().getString(R.string.rainy_night));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/rainy_night.mp3");
                } else if (i == 1) {
                    banner.setUnlock(true);
                    banner.setResSrc(R.mipmap.bg_white_wooden_house_l);
                    banner.setTitle(getResources().getString(R.string.woodern_house));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/woodern_house.mp3");
                } else if (i == 3) {
                    banner.setResSrc(R.mipmap.bg_white_street_l);
                    banner.setTitle(getResources().getString(R.string.street));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/street.mp3");
                } else if (i == 4) {
                    banner.setResSrc(R.mipmap.bg_home_test_one_l);
                    banner.setTitle(getResources().getString(R.string.summer_wind));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/summer_wind.mp3");
                } else if (i == 5) {
                    banner.setResSrc(R.mipmap.bg_white_thunderstorm_l);
                    banner.setTitle(getResources().getString(R.string.thunderstorm));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/thunderstorm.mp3");
                } else if (i == 6) {
                    banner.setResSrc(R.mipmap.bg_white_water_drop_l);
                    banner.setTitle(getResources().getString(R.string.water_drop));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/water_drop.mp3");
                } else if (i == 7) {
                    banner.setResSrc(R.mipmap.bg_white_stream_l);
                    banner.setTitle(getResources().getString(R.string.stream));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/stream.mp3");
                } else if (i == 8) {
                    banner.setResSrc(R.mipmap.bg_white_birds_l);
                    banner.setTitle(getResources().getString(R.string.birds));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/birds.mp3");
                } else if (i == 9) {
                    banner.setResSrc(R.mipmap.bg_white_cricket_l);
                    banner.setTitle(getResources().getString(R.string.cricket));
                    banner.setType("0");
                    banner.setAudio("http://audio-cdn.example/white_noise/cricket.mp3");
                }
                // Each banner is saved as soon as it is built, so rows land in loop order.
                banner.save();
            }

            // Writes thirty type "1" banners. Only indices 0 and 1 are unlocked, and none is
            // marked selected, which leaves the type "0" index 0 as the only selected row.
            for (int i = 0; i < 30; i++) {
                HomeBanner banner = new HomeBanner();
                if (i == 0) {
                    banner.setResSrc(R.mipmap.bg_light_good_dream_l);
                    banner.setTitle(getResources().getString(R.string.good_dream));
                    banner.setAudio("http://audio-cdn.example/white_noise/good_dream.mp3");
                    banner.setUnlock(true);
                    banner.setType("1");
                } else if (i == 2) {
                    banner.setResSrc(R.mipmap.bg_light_lonely_l);
                    banner.setTitle(getResources().getString(R.string.lonely));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/lonely.mp3");
                } else if (i == 1) {
                    banner.setUnlock(true);
                    banner.setResSrc(R.mipmap.sleep_in_moon_l);
                    banner.setTitle(getResources().getString(R.string.sleep_in_moon));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/sleep_in_moon.mp3");
                } else if (i == 3) {
                    banner.setResSrc(R.mipmap.monotonous_l);
                    banner.setTitle(getResources().getString(R.string.monotonous));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/monotonous.mp3");
                } else if (i == 4) {
                    banner.setResSrc(R.mipmap.first_love_l);
                    banner.setTitle(getResources().getString(R.string.first_love));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/first_love.mp3");
                } else if (i == 5) {
                    banner.setResSrc(R.mipmap.landscape_in_eyes_l);
                    banner.setTitle(getResources().getString(R.string.landscape_in_eyes));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/landscape_in_eyes.mp3");
                } else if (i == 6) {
                    banner.setResSrc(R.mipmap.country_road_l);
                    banner.setTitle(getResources().getString(R.string.country_road));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/country_road.mp3");
                } else if (i == 7) {
                    banner.setResSrc(R.mipmap.moonlight_l);
                    banner.setTitle(getResources().getString(R.string.moonlight));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/moonlight.mp3");
                } else if (i == 8) {
                    banner.setResSrc(R.mipmap.memories_l);
                    banner.setTitle(getResources().getString(R.string.memories));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/memories.mp3");
                } else if (i == 9) {
                    banner.setResSrc(R.mipmap.flowing_dream_l);
                    banner.setTitle(getResources().getString(R.string.flowing_dream));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/flowing_dream.mp3");
                } else if (i == 10) {
                    banner.setResSrc(R.mipmap.memories_under_snow_l);
                    banner.setTitle(getResources().getString(R.string.memories_under_snow));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/memories_under_snow.mp3");
                } else if (i == 11) {
                    banner.setResSrc(R.mipmap.angel_in_white_l);
                    banner.setTitle(getResources().getString(R.string.angel_in_white));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/angel_in_white.mp3");
                } else if (i == 12) {
                    banner.setResSrc(R.mipmap.gray_room_l);
                    banner.setTitle(getResources().getString(R.string.gray_room));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/gray_room.mp3");
                } else if (i == 13) {
                    banner.setResSrc(R.mipmap.quiet_piano_l);
                    banner.setTitle(getResources().getString(R.string.quiet_piano));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/quiet_piano.mp3");
                } else if (i == 14) {
                    banner.setResSrc(R.mipmap.fragmented_l);
                    banner.setTitle(getResources().getString(R.string.fragmented));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/fragmented.mp3");
                } else if (i == 15) {
                    banner.setResSrc(R.mipmap.elegy_of_beaty_l);
                    banner.setTitle(getResources().getString(R.string.elegy_of_beaty));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/elegy_of_beaty.mp3");
                } else if (i == 16) {
                    banner.setResSrc(R.mipmap.lost_love_l);
                    banner.setTitle(getResources().getString(R.string.lost_love));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/lost_love.mp3");
                } else if (i == 17) {
                    banner.setResSrc(R.mipmap.puppet_soldier_l);
                    banner.setTitle(getResources().getString(R.string.puppet_soldier));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/puppet_soldier.mp3");
                } else if (i == 18) {
                    banner.setResSrc(R.mipmap.beautiful_piano_l);
                    banner.setTitle(getResources().getString(R.string.beautiful_piano));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/beautiful_piano.mp3");
                } else if (i == 19) {
                    banner.setResSrc(R.mipmap.waiting_l);
                    banner.setTitle(getResources().getString(R.string.waiting));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/waiting.mp3");
                } else if (i == 20) {
                    banner.setResSrc(R.mipmap.guardian_l);
                    banner.setTitle(getResources().getString(R.string.guardian));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/guardian.mp3");
                } else if (i == 21) {
                    banner.setResSrc(R.mipmap.comfortable_sofa_l);
                    banner.setTitle(getResources().getString(R.string.comfortable_sofa));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/comfortable_sofa.mp3");
                } else if (i == 22) {
                    banner.setResSrc(R.mipmap.past_finger_l);
                    banner.setTitle(getResources().getString(R.string.past_finger));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/past_finger.mp3");
                } else if (i == 23) {
                    banner.setResSrc(R.mipmap.longest_confession_l);
                    banner.setTitle(getResources().getString(R.string.longest_confession));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/longest_confession.mp3");
                } else if (i == 24) {
                    banner.setResSrc(R.mipmap.sweet_dream_l);
                    banner.setTitle(getResources().getString(R.string.sweet_dream));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/sweet_dream.mp3");
                } else if (i == 25) {
                    banner.setResSrc(R.mipmap.pick_hair_l);
                    banner.setTitle(getResources().getString(R.string.pick_hair));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/pick_hair.mp3");
                } else if (i == 26) {
                    banner.setResSrc(R.mipmap.good_night_baby_l);
                    banner.setTitle(getResources().getString(R.string.good_night_baby));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/good_night_baby.mp3");
                } else if (i == 27) {
                    banner.setResSrc(R.mipmap.lullaby_l);
                    banner.setTitle(getResources().getString(R.string.lullaby));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/lullaby.mp3");
                } else if (i == 28) {
                    banner.setResSrc(R.mipmap.obsession_palm_l);
                    banner.setTitle(getResources().getString(R.string.obsession_palm));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/obsession_palm.mp3");
                } else if (i == 29) {
                    banner.setResSrc(R.mipmap.light_rainy_night_l);
                    banner.setTitle(getResources().getString(R.string.light_rainy_night));
                    banner.setType("1");
                    banner.setAudio("http://audio-cdn.example/white_noise/light_rainy_night.mp3");
                }
                banner.save();
            }
            // Records the title of the first type "0" banner, the one marked selected, under
            // "current_music". This only happens together with the seeding, so an existing
            // preference is not overwritten on later launches.
            PreferenceUtil.put("current_music", getResources().getString(R.string.waves));
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {
    }

}
