package com.raldator.napalarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.napalarm.bean.HomeBanner;
import com.raldator.napalarm.ui.NapAlarmActivity;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** What the nap tests share: the banner database, playable tracks, finger gestures. */
final class NapTestSupport {
    private NapTestSupport() {
    }

    /** Opens the nap setup screen as the home tab does: the banner database, then the screen. */
    static NapAlarmActivity openNapAlarm() {
        NapAlarmActivity.initBannerDatabase();
        return Robolectric.buildActivity(NapAlarmActivity.class).setup().get();
    }

    /** Every track of the library (and the ring at ringUri) answers as a minute-long sound. */
    static void registerTracks(String... uris) {
        for (HomeBanner banner : LitePal.findAll(HomeBanner.class)) {
            uris = append(uris, banner.getAudio());
        }
        for (String uri : uris) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60_000, 10));
        }
    }

    private static String[] append(String[] a, String s) {
        String[] b = java.util.Arrays.copyOf(a, a.length + 1);
        b[a.length] = s;
        return b;
    }

    /** A finger drag on the view from fromY to toY. */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, toY, 0));
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
