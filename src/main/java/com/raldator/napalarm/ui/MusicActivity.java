/*
 * Shows audio tracks, read as LitePal HomeBanner rows, in a two-column grid; two tabs switch the
 * list between type "0" and type "1" rows. Tapping an item opens a centered AnyLayer dialog whose
 * Banner pages through the same rows, starting at the tapped position. The dialog toggles the play
 * state, drives the shared MusicPlayer through playPosition, and posts UpdateMusic when
 * AppState.musicEventsEnabled. Page changes reach the player through handler and playRunnable,
 * delayed by 500 ms. The "use" action stores the track title and finishes; onStop pauses playback
 * and onDestroy releases the player.
 */
package com.raldator.napalarm.ui;

import android.animation.Animator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldator.napalarm.R;
import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.napalarm.bean.UpdateMusic;
import com.raldator.napalarm.view.VoisePlayingIcon;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;

import app.core.nap.util.AppState;
import app.core.nap.util.BannerRepository;
import app.core.nap.util.MusicPlayer;
import lib.modules.nap.music.BannerHolderCreator;
import lib.modules.nap.music.BannerAdapter;
import lib.modules.nap.music.MusicSelectedEvent;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MusicActivity extends BFYBaseActivity implements MediaPlayer.OnPreparedListener {
    public RecyclerView musicList;
    public RadioButton whiteNoiseTab;
    public RadioButton lightMusicTab;
    public BannerAdapter bannerAdapter;
    public List<HomeBanner> banners;
    public LinearLayout topLayout;
    public MusicPlayer player;
    public ImageView backButton;
    /**
     * Page most recently selected in the dialog banner; playRunnable copies it into
     * playingPosition.
     */
    public int currentPosition;
    public Handler handler = new Handler();
    /**
     * Index into banners of the track that the play/pause and use buttons act on.
     */
    public int playingPosition = 0;
    /**
     * Desired state, set before each playPosition call: true makes playPosition play, false makes
     * it pause.
     */
    public boolean isPlaying = false;
    public ImageView statusIcon;
    public VoisePlayingIcon playingIcon;
    /**
     * Runs 500 ms after the last page change. It adopts that page as playingPosition; only if
     * audio is already playing does it show the pause icon and start the new page's audio 100 ms
     * later. If nothing was playing, only the target track changes.
     */
    public Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // The icons are assigned in bindDialog, so a run before any dialog has opened does
            // nothing.
            if (playingIcon == null || statusIcon == null) {
                return;
            }
            playingPosition = currentPosition;
            isPlaying = false;
            if (player.isPlaying()) {
                statusIcon.setImageResource(R.mipmap.icon_sleep_pause_l);
                new Handler().postDelayed(() -> {
                    player.play(Objects.requireNonNull(banners.get(currentPosition)).getAudio());
                }, 100);
            }
        }
    };

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_music_l;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle bundle) {
        musicList = findViewById(R.id.rc_music);
        whiteNoiseTab = findViewById(R.id.rbt_history_certificate);
        lightMusicTab = findViewById(R.id.rbt_history_image);
        topLayout = findViewById(R.id.ll_top);
        backButton = findViewById(R.id.iv_back);
        // The initial list holds the type "0" rows, the same query the whiteNoiseTab handler
        // reruns.
        banners = LitePal.where("type = ?", "0").find(HomeBanner.class);

        // The adapter is created even when the first query finds no rows, so the later tab
        // switches can show theirs.
        bannerAdapter = new BannerAdapter(this, banners, image -> {
            showChooseDialog(image);
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        musicList.setLayoutManager(layoutManager);
        musicList.setAdapter(bannerAdapter);
        // The top bar is made visible when any one of the four checks passes; otherwise it keeps
        // its layout visibility.
        boolean isAllowedTrial = BannerRepository.isAllowedC(this) || BannerRepository.isAllowedB(this) || BannerRepository.isAllowedA(this) || BannerRepository.isAllowedD(this);
        if (isAllowedTrial) {
            topLayout.setVisibility(View.VISIBLE);
        }
        player = new MusicPlayer(this);
        PreferenceUtil.put("isPageShow", true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        whiteNoiseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whiteNoiseTab.setTextColor(ContextCompat.getColor(MusicActivity.this, R.color.color_8A80F7));
                whiteNoiseTab.setBackgroundResource(R.drawable.bg_dialog_l);
                lightMusicTab.setTextColor(Color.WHITE);
                lightMusicTab.setBackgroundColor(Color.TRANSPARENT);
                banners = LitePal.where("type = ?", "0").find(HomeBanner.class);
                // Replaces both the field and the adapter's list, so grid positions passed to
                // showChooseDialog index the same rows the dialog banner shows.
                bannerAdapter.banners = banners;
                bannerAdapter.notifyDataSetChanged();
            }
        });

        lightMusicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightMusicTab.setTextColor(ContextCompat.getColor(MusicActivity.this, R.color.color_8A80F7));
                lightMusicTab.setBackgroundResource(R.drawable.bg_dialog_l);
                whiteNoiseTab.setTextColor(Color.WHITE);
                whiteNoiseTab.setBackgroundColor(Color.TRANSPARENT);

                banners = LitePal.where("type = ?", "1").find(HomeBanner.class);
                bannerAdapter.banners = banners;
                bannerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Wires a dialog opened at position. It shows the use text, hides the unlock row, and
     * refreshes the statusIcon and playingIcon fields for this dialog. It then fills the banner
     * with the current banners list, chooses the play state, and calls playPosition with that
     * state.
     */
    private void bindDialog(int position, AnyLayer layer) {
        LinearLayout unlockLayout = layer.getView(R.id.ll_unlock);
        TextView useText = layer.getView(R.id.tv_music_use);
        useText.setVisibility(View.VISIBLE);
        unlockLayout.setVisibility(View.GONE);
        statusIcon = layer.getView(R.id.iv_music_status);
        playingIcon = layer.getView(R.id.vc_item_play);
        playingIcon.start();
        Banner banner = layer.getView(R.id.banner_music);
        banner.setPages(banners, new BannerHolderCreator());
        banner.a(0);
        banner.c(banners.size() - 1);
        banner.setCurrentPage(position);
        banner.start();
        // The state toggles against the player: opening while audio plays pauses it, and opening
        // while idle starts the tapped track.
        if (!player.isPlaying()) {
            isPlaying = true;
            statusIcon.setImageResource(R.mipmap.icon_sleep_pause_l);
            playingIcon.setVisibility(View.VISIBLE);
            if (AppState.musicEventsEnabled) {
                EventBus.getDefault().post(new UpdateMusic(true));
            }
        } else {
            isPlaying = false;
            statusIcon.setImageResource(R.mipmap.icon_sleep_start_l);
            playingIcon.setVisibility(View.GONE);
            if (AppState.musicEventsEnabled) {
                EventBus.getDefault().post(new UpdateMusic(false));
            }
        }
        // List.get throws for an index out of range instead of returning null, so this check only
        // skips null rows.
        if (banners.get(position) != null) {
            playPosition(position);
        }
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Each selection cancels the pending runnable and reposts it, so swiping quickly
                // over several pages switches the track only once, 500 ms after the last
                // selection.
                handler.removeCallbacks(playRunnable);
                handler.postDelayed(playRunnable, 500);
                useText.setVisibility(View.VISIBLE);
                unlockLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("2102", "onPageScrollStateChanged: " + state);
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        new Handler().postDelayed(() -> {
                            playingIcon.setVisibility(View.VISIBLE);
                        }, 50);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        playingIcon.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same toggle as opening, but applies it to playingPosition, which can
                // lag the visible page until playRunnable has run.
                if (!player.isPlaying()) {
                    isPlaying = true;
                    statusIcon.setImageResource(R.mipmap.icon_sleep_pause_l);
                    playingIcon.setVisibility(View.VISIBLE);
                    if (AppState.musicEventsEnabled) {
                        EventBus.getDefault().post(new UpdateMusic(true));
                    }
                } else {
                    isPlaying = false;
                    statusIcon.setImageResource(R.mipmap.icon_sleep_start_l);
                    playingIcon.setVisibility(View.GONE);
                    if (AppState.musicEventsEnabled) {
                        EventBus.getDefault().post(new UpdateMusic(false));
                    }
                }
                if (banners.get(playingPosition) != null) {
                    playPosition(playingPosition);
                }
            }
        });

        useText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the title at playingPosition, which is the visible page only once the 500
                // ms delay has passed.
                PreferenceUtil.put("current_music", banners.get(playingPosition).getTitle());
                EventBus.getDefault().post(new MusicSelectedEvent(true));
                layer.dismiss();
                finish();
            }
        });
    }

    /**
     * Builds and shows the dialog with fade animations. bindData hands the wiring to bindDialog.
     * On dismissal the player is paused if it is playing, and UpdateMusic(false) is posted when
     * events are enabled.
     */
    public final void showChooseDialog(int position) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_choose_music_l)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .backgroundColorInt(getResources().getColor(R.color.black_60))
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
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {

                    }

                    @Override
                    public void onDismissed(AnyLayer layer) {
                        if (player != null && player.isPlaying()) {
                            player.pause();
                        }
                        if (AppState.musicEventsEnabled) {
                            EventBus.getDefault().post(new UpdateMusic(false));
                        }
                    }
                })
                .bindData(layer -> bindDialog(position, layer))
                .onClickToDismiss(R.id.csl_choose_music)
                .onClick(R.id.csl_music_center, (AnyLayer layer, View v) -> {
                    Log.e("2102", "onClick: ");
                }).show();
    }

    /**
     * Starts player.mediaPlayer when a MediaPlayer reports it is prepared; the mp argument itself
     * is not used.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (player.mediaPlayer != null) {
            player.mediaPlayer.start();
        }
    }

    /**
     * Applies isPlaying: false pauses the current MediaPlayer if one exists, true asks MusicPlayer
     * to play that row's audio (requireNonNull throws on a null row). In both cases position
     * becomes playingPosition.
     */
    public final void playPosition(int position) {
        if (!isPlaying) {
            if (player.mediaPlayer != null) {
                player.mediaPlayer.pause();
            }
        } else {
            player.play(Objects.requireNonNull(banners.get(position)).getAudio());
        }
        playingPosition = position;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            if (player.mediaPlayer != null) {
                player.mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable before release, so it cannot run against the released
        // player.
        handler.removeCallbacks(playRunnable);
        if (player != null) {
            player.release();
        }
    }
}
